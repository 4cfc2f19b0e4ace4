/*
 * Fills the injected fields of a HornStep2Activity. It first applies the BaseActivity injector,
 * then sets mBookApi and mPresenter from their providers on each injectMembers call. The
 * constructor asserts that every argument is non-null, which only takes effect when Java
 * assertions are enabled; create is a static shortcut to that constructor.
 */
package com.ixneren.reader.ui.activity;

import com.ixneren.reader.api.BookApi;
import com.ixneren.reader.base.BaseActivity;
import com.ixneren.reader.ui.presenter.HornStep2Presenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HornStep2Activity_MembersInjector
    implements MembersInjector<HornStep2Activity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<BookApi> mBookApiProvider;
  private final Provider<HornStep2Presenter> mPresenterProvider;

  public HornStep2Activity_MembersInjector(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<BookApi> mBookApiProvider,
      Provider<HornStep2Presenter> mPresenterProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mBookApiProvider != null;
    this.mBookApiProvider = mBookApiProvider;
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  @Override
  public void injectMembers(HornStep2Activity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype runs first, so base-class fields are set before this subclass's own.
    supertypeInjector.injectMembers(instance);
    instance.mBookApi = mBookApiProvider.get();
    instance.mPresenter = mPresenterProvider.get();
  }

  public static MembersInjector<HornStep2Activity> create(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<BookApi> mBookApiProvider,
      Provider<HornStep2Presenter> mPresenterProvider) {
    return new HornStep2Activity_MembersInjector(
        supertypeInjector, mBookApiProvider, mPresenterProvider);
  }
}
