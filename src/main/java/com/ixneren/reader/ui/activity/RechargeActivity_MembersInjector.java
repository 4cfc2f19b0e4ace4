/*
 * Fills a RechargeActivity's injected state. The BaseActivity injector sets the base members
 * first, then mPresenter is taken from its Provider. The constructor and create both just store
 * the two collaborators for later calls to injectMembers.
 */
package com.ixneren.reader.ui.activity;

import com.ixneren.reader.base.BaseActivity;
import com.ixneren.reader.ui.presenter.RechargePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RechargeActivity_MembersInjector
    implements MembersInjector<RechargeActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<RechargePresenter> mPresenterProvider;

  public RechargeActivity_MembersInjector(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<RechargePresenter> mPresenterProvider) {
    // These asserts are checked only when JVM assertions are enabled; otherwise a null argument is
    // stored as is.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  @Override
  public void injectMembers(RechargeActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype runs first, so the base fields are set before the subclass field.
    supertypeInjector.injectMembers(instance);
    instance.mPresenter = mPresenterProvider.get();
  }

  public static MembersInjector<RechargeActivity> create(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<RechargePresenter> mPresenterProvider) {
    return new RechargeActivity_MembersInjector(supertypeInjector, mPresenterProvider);
  }
}
