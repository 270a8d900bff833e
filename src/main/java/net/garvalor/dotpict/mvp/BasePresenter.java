/*
 * Presenter contract: implementations release the view and any ongoing work in detouch.
 */
package net.garvalor.dotpict.mvp;

public interface BasePresenter {

    void detouch();
}
