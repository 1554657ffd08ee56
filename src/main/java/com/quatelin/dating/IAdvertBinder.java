/*
 * Binder IPC contract with one call, Start, which takes no arguments and returns nothing.
 * Stub.asInterface returns the local implementation when the binder lives in the same process and
 * wraps any other binder in Proxy. Proxy.Start writes the interface token, sends transaction code
 * 1 and rethrows any exception the remote side reported. Stub.onTransact checks the token, runs
 * Start on the implementation and writes a no-exception reply. Default is an implementation that
 * does nothing and has no binder.
 */
package com.quatelin.dating;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAdvertBinder extends IInterface {
    /**
     * Token written by Proxy and checked by Stub, so both sides must use the same string.
     */
    String DESCRIPTOR = "com.quatelin.dating.IAdvertBinder";

    void Start() throws RemoteException;

    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends Binder implements IAdvertBinder {
        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Registering the descriptor lets queryLocalInterface find this object for callers in
            // the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.quatelin.dating.IAdvertBinder interface,
         * generating a proxy if needed.
         */
        public static com.quatelin.dating.IAdvertBinder asInterface(android.os.IBinder obj) {
            // A null binder gives a null interface, not a Proxy.
            if ((obj == null)) {
                return null;
            }
            // A local object is returned as is, so same-process calls skip parceling.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.quatelin.dating.IAdvertBinder))) {
                return ((com.quatelin.dating.IAdvertBinder) iin);
            }
            return new com.quatelin.dating.IAdvertBinder.Stub.Proxy(obj);
        }

        /**
         * Constant used to identify the Start() transaction.
         */
        static final int START_TRANSACTION_CODE = 1;

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only codes 1 to 0xFFFFFF carry the token; INTERFACE_TRANSACTION lies outside that
            // range and is answered without a check.
            if(code >= START_TRANSACTION_CODE && code <= 0xFFFFFF){
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // Replies with the descriptor so a caller can confirm which interface this
                    // binder implements.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case START_TRANSACTION_CODE: {
                    this.Start();
                    // Signals success; the Proxy's readException consumes this marker.
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Unknown codes fall through to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements com.quatelin.dating.IAdvertBinder {
            private android.os.IBinder remote;
            Proxy(android.os.IBinder remote) {
                this.remote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                // The remote binder is returned, so Proxy.asBinder never yields the Proxy itself.
                return remote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void Start() throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    // Must precede transact so the Stub's enforceInterface finds a matching token.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flag 0 makes the call synchronous; the caller waits for the reply.
                    this.remote.transact(START_TRANSACTION_CODE, _data, _reply, 0);
                    // Rethrows an exception reported by the remote side as a local exception.
                    _reply.readException();
                } finally {
                    // Both parcels are recycled in finally, even when transact or readException
                    // throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

    }
    /**
     * Default implementation for IAdvertBinder.
     */
    public static class Default implements com.quatelin.dating.IAdvertBinder {
        @Override
        public void Start() throws RemoteException {
        }

        @Override
        public android.os.IBinder asBinder() {
            // There is no binder behind the default implementation.
            return null;
        }
    }
}
