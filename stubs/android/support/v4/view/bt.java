// Short name a shrunk build gave to support-v4's ViewPager.OnPageChangeListener; hands on to the real interface.
package android.support.v4.view;

public interface bt extends ViewPager.OnPageChangeListener {

    /** Page scrolled. */
    void a(int position, float positionOffset, int positionOffsetPixels);

    /** Page selected. */
    void a(int position);

    /** Scroll state changed. */
    void b(int state);

    @Override
    default void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        a(position, positionOffset, positionOffsetPixels);
    }

    @Override
    default void onPageSelected(int position) {
        a(position);
    }

    @Override
    default void onPageScrollStateChanged(int state) {
        b(state);
    }
}
