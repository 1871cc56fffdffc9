// Short name a shrunk build gave to support-v4's PagerAdapter; hands on to the real class.
package android.support.v4.view;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

public abstract class ae extends PagerAdapter {

    /** Page count. */
    public abstract int a();

    /** isViewFromObject. */
    public abstract boolean a(View view, Object object);

    /** instantiateItem, View form. */
    public Object a(View container, int position) {
        throw new UnsupportedOperationException("a(View, int) not overridden");
    }

    /** instantiateItem, ViewGroup form. */
    public Object a(ViewGroup container, int position) {
        return a((View) container, position);
    }

    /** destroyItem, View form. */
    public void a(View container, int position, Object object) {
        throw new UnsupportedOperationException("a(View, int, Object) not overridden");
    }

    /** destroyItem, ViewGroup form. */
    public void a(ViewGroup container, int position, Object object) {
        a((View) container, position, object);
    }

    /** startUpdate. */
    public void a(View container) {
    }

    /** finishUpdate. */
    public void b(View container) {
    }

    /** saveState. */
    public Parcelable b() {
        return null;
    }

    /** restoreState. */
    public void a(Parcelable state, ClassLoader loader) {
    }

    @Override
    public int getCount() {
        return a();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return a(view, object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return a(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        a(container, position, object);
    }

    @Override
    public void startUpdate(ViewGroup container) {
        a((View) container);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        b((View) container);
    }

    @Override
    public Parcelable saveState() {
        return b();
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        a(state, loader);
    }
}
