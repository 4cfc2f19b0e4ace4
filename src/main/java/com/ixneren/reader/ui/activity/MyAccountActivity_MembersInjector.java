/*
 * Fills MyAccountActivity's injected fields for Dagger. injectMembers first runs the BaseActivity
 * injector on the instance, then stores whatever the presenter provider returns into mPresenter. A
 * null instance is rejected with a NullPointerException, while the constructor's null checks are
 * asserts and only run when assertions are enabled.
 */
package com.ixneren.reader.ui.activity;

import com.ixneren.reader.base.BaseActivity;
import com.ixneren.reader.ui.presenter.MyAccountPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyAccountActivity_MembersInjector implements MembersInjector<MyAccountActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<MyAccountPresenter> mPresenterProvider;

  public MyAccountActivity_MembersInjector(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<MyAccountPresenter> mPresenterProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  @Override
  public void injectMembers(MyAccountActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class members are injected before the subclass field, so anything the base injector
    // sets is already present when mPresenter is assigned.
    supertypeInjector.injectMembers(instance);
    instance.mPresenter = mPresenterProvider.get();
  }

  public static MembersInjector<MyAccountActivity> create(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<MyAccountPresenter> mPresenterProvider) {
    return new MyAccountActivity_MembersInjector(supertypeInjector, mPresenterProvider);
  }
}
