/*
 * Fills a RewardActivity's injected fields. Base members are set through the supertype injector,
 * then mBookApi and mPresenter each come from their own Provider. Each injection calls get again,
 * so whether instances are shared depends on how each provider is bound.
 */
package com.ixneren.reader.ui.activity;

import com.ixneren.reader.api.BookApi;
import com.ixneren.reader.base.BaseActivity;
import com.ixneren.reader.ui.presenter.RewardPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RewardActivity_MembersInjector
    implements MembersInjector<RewardActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<BookApi> mBookApiProvider;
  private final Provider<RewardPresenter> mPresenterProvider;

  public RewardActivity_MembersInjector(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<BookApi> mBookApiProvider,
      Provider<RewardPresenter> mPresenterProvider) {
    // The null checks run only with JVM assertions enabled; without them a null provider fails
    // later, inside injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mBookApiProvider != null;
    this.mBookApiProvider = mBookApiProvider;
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  @Override
  public void injectMembers(RewardActivity instance) {
    // A null target is rejected before any provider is called, so no provider's get runs for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // The order is base members, then the API field, then the presenter.
    instance.mBookApi = mBookApiProvider.get();
    instance.mPresenter = mPresenterProvider.get();
  }

  public static MembersInjector<RewardActivity> create(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<BookApi> mBookApiProvider,
      Provider<RewardPresenter> mPresenterProvider) {
    return new RewardActivity_MembersInjector(
        supertypeInjector, mBookApiProvider, mPresenterProvider);
  }
}
