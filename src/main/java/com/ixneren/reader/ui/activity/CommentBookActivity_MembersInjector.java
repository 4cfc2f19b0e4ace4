/*
 * Dagger members injector for CommentBookActivity. injectMembers first runs the BaseActivity
 * injector on the same instance, then fills the @Inject presenter field from its provider.
 */
package com.ixneren.reader.ui.activity;

import com.ixneren.reader.base.BaseActivity;
import com.ixneren.reader.ui.presenter.CommentBookPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CommentBookActivity_MembersInjector implements MembersInjector<CommentBookActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<CommentBookPresenter> mPresenterProvider;

  public CommentBookActivity_MembersInjector(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<CommentBookPresenter> mPresenterProvider) {
    // Java assertions run only when enabled, so a null provider otherwise passes here and fails
    // later, inside injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  @Override
  public void injectMembers(CommentBookActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass members are injected before the subclass field.
    supertypeInjector.injectMembers(instance);
    // Whether this is a new or a shared presenter depends on the provider's scope.
    instance.mPresenter = mPresenterProvider.get();
  }

  public static MembersInjector<CommentBookActivity> create(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<CommentBookPresenter> mPresenterProvider) {
    return new CommentBookActivity_MembersInjector(supertypeInjector, mPresenterProvider);
  }
}
