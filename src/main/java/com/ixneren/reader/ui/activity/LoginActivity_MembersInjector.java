/*
 * Fills LoginActivity's injected fields for Dagger: the BaseActivity injector handles the
 * inherited members first, then mPresenter is set from the LoginPresenter provider. create is a
 * static factory that builds an injector from both dependencies.
 */
package com.ixneren.reader.ui.activity;

import com.ixneren.reader.base.BaseActivity;
import com.ixneren.reader.ui.presenter.LoginPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginActivity_MembersInjector implements MembersInjector<com.ixneren.reader.ui.activity.LoginActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<LoginPresenter> mPresenterProvider;

  public LoginActivity_MembersInjector(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<LoginPresenter> mPresenterProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  @Override
  public void injectMembers(com.ixneren.reader.ui.activity.LoginActivity instance) {
    // A null instance fails fast, before either injector step runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields are filled before the subclass field. Whether get() returns a new or a
    // shared presenter depends on the provider.
    supertypeInjector.injectMembers(instance);
    instance.mPresenter = mPresenterProvider.get();
  }

  public static MembersInjector<com.ixneren.reader.ui.activity.LoginActivity> create(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<LoginPresenter> mPresenterProvider) {
    return new LoginActivity_MembersInjector(supertypeInjector, mPresenterProvider);
  }
}
