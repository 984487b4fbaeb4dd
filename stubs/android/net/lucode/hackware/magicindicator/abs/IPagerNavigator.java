// Stand-in for MagicIndicator's IPagerNavigator (net.lucode.hackware.magicindicator, not served by any registry).
package net.lucode.hackware.magicindicator.abs;

/**
 * Lacks MagicIndicator's attach and detach callbacks.
 */
public interface IPagerNavigator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void notifyDataSetChanged();
}
