/*
 * Receives the category tab picked in the type dropdown, with its position.
 */
package com.quatelin.dating.flowergift;

public interface OnFlowersTypeSelectListener {
    void onTypeSelect(FlowersTypeData.FlowerTypeItem typeItem, int position);
}
