/*
 * Pairs one LadyFavoriteItem with a flag marking whether it is selected.
 */
package com.quatelin.dating.flowergift.sendTheSame;

import com.quatelin.request.item.LadyFavoriteItem;

/** 带选中状态的收藏Lady */
class SelectableFavorite {
    LadyFavoriteItem favorite;
    boolean selected;
}
