/*
 * Fills MainActivity's injected fields for Dagger: the RxAppCompatActivity injector handles the
 * inherited members, then mPresenter and mBookApi each come from their own provider. create builds
 * an injector from the three dependencies. The constructor's non-null checks are Java assert
 * statements, so they run only when assertions are enabled.
 */
package com.ixneren.reader.ui.activity;

import com.ixneren.reader.api.BookApi;
import com.ixneren.reader.base.rxlife.RxAppCompatActivity;
import com.ixneren.reader.ui.presenter.MainActivityPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<com.ixneren.reader.ui.activity.MainActivity> {
  private final MembersInjector<RxAppCompatActivity> supertypeInjector;
  private final Provider<MainActivityPresenter> mPresenterProvider;
  private final Provider<BookApi> mBookApiProvider;

  public MainActivity_MembersInjector(
      MembersInjector<RxAppCompatActivity> supertypeInjector,
      Provider<MainActivityPresenter> mPresenterProvider,
      Provider<BookApi> mBookApiProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
    assert mBookApiProvider != null;
    this.mBookApiProvider = mBookApiProvider;
  }

  @Override
  public void injectMembers(com.ixneren.reader.ui.activity.MainActivity instance) {
    // A null instance throws NullPointerException before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass members are filled before the two subclass fields, presenter first.
    supertypeInjector.injectMembers(instance);
    instance.mPresenter = mPresenterProvider.get();
    instance.mBookApi = mBookApiProvider.get();
  }

  public static MembersInjector<com.ixneren.reader.ui.activity.MainActivity> create(
      MembersInjector<RxAppCompatActivity> supertypeInjector,
      Provider<MainActivityPresenter> mPresenterProvider,
      Provider<BookApi> mBookApiProvider) {
    return new MainActivity_MembersInjector(
        supertypeInjector, mPresenterProvider, mBookApiProvider);
  }
}
