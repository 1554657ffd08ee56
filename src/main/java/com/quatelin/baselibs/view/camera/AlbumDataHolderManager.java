/*
 * Holds a shared album image list, plus the most recently selected image and its position, behind
 * one lazily created static instance. setDataList copies the given items into the held list.
 * setSelectImageItem records a selection. clear and resetItemBean set the position back to -1.
 */
package com.quatelin.baselibs.view.camera;

import com.quatelin.baselibs.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class AlbumDataHolderManager {

    private static AlbumDataHolderManager instance;
    private List<ImageBean> mDataList;
    private static final int POS_INVALID = -1;
    private ImageBean mLastImageBean;
    private int mLastPosition = POS_INVALID;

    private AlbumDataHolderManager() {
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }
    }

    public static AlbumDataHolderManager getInstance() {
        if (instance == null) {
            instance = new AlbumDataHolderManager();
        }
        return instance;
    }

    public void clear() {
        if (ListUtils.isList(mDataList))
            mDataList.clear();

        resetItemBean();
    }

    /**
     * Returns the held list itself, so changes made by the caller alter the stored data.
     */
    public List<ImageBean> getDataList() {
        return mDataList;
    }

    public ImageBean getLastImageBean() {
        return mLastImageBean;
    }

    public int getLastPosition() {
        return mLastPosition;
    }

    /**
     * True only after setSelectImageItem stored a position of 0 or more; after a reset it is -1
     * and this returns false.
     */
    public boolean isValidLastPosition() {
        return mLastPosition >= 0;
    }

    public void resetItemBean() {
        mLastImageBean = null;
        mLastPosition = POS_INVALID;
    }

    /**
     * Clears first and then copies elements into the existing list, so the caller's list is never
     * kept; input that ListUtils.isList rejects leaves the list empty.
     */
    public void setDataList(List<ImageBean> dataList) {
        this.mDataList.clear();
        if (ListUtils.isList(dataList))
            this.mDataList.addAll(dataList);
    }

    public void setSelectImageItem(ImageBean lastImageBean, int lastPosition) {
        this.mLastImageBean = lastImageBean;
        this.mLastPosition = lastPosition;
    }
}
