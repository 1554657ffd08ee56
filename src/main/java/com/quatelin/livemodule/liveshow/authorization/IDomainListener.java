package com.quatelin.livemodule.liveshow.authorization;

/**
 * Result of the domain login (GetAuthToken then DoLogin) of DomainManager
 */
public interface IDomainListener {

    void onDomainHandle(boolean isSuccess, int errCode, String errMsg);
}
