/*
 * View side of the MVP pair, which receives its presenter once that presenter is created.
 */
package net.garvalor.dotpict.mvp;

public interface BaseView<T> {

    void setPresenter(T presenter);
}
