// Stand-in for MagicIndicator's PositionData (not served by any registry): where a title (and its text) lies.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.model;

public class PositionData {
    public int mLeft, mTop, mRight, mBottom;
    public int mContentLeft, mContentRight;
}
