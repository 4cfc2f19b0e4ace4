/*
 * Injects an AuthorPageActivity. It first runs the BaseActivity injector, then sets
 * authorPagePresenter from its provider. create is the factory, and the constructor's asserts
 * check the two arguments for null only when assertions are enabled.
 */
package com.ixneren.reader.ui.activity;

import com.ixneren.reader.base.BaseActivity;
import com.ixneren.reader.ui.presenter.AuthorPagePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AuthorPageActivity_MembersInjector implements MembersInjector<AuthorPageActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<AuthorPagePresenter> authorPagePresenterProvider;

  public AuthorPageActivity_MembersInjector(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<AuthorPagePresenter> authorPagePresenterProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert authorPagePresenterProvider != null;
    this.authorPagePresenterProvider = authorPagePresenterProvider;
  }

  @Override
  public void injectMembers(AuthorPageActivity instance) {
    // A null target is rejected up front with a clear message rather than failing inside the
    // supertype injector.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class members are filled first and the presenter last. Each injection asks the provider
    // again, so whether presenters are shared depends on the provider's scope.
    supertypeInjector.injectMembers(instance);
    instance.authorPagePresenter = authorPagePresenterProvider.get();
  }

  public static MembersInjector<AuthorPageActivity> create(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<AuthorPagePresenter> authorPagePresenterProvider) {
    return new AuthorPageActivity_MembersInjector(supertypeInjector, authorPagePresenterProvider);
  }
}
