/*
 * Dagger factory that builds a BookDirectoryPresenter. get() takes a BookApi from the provider,
 * passes it to the constructor, then runs the members injector on the new instance; create is the
 * static entry point that generated component code calls.
 */
package com.ixneren.reader.ui.presenter;

import com.ixneren.reader.api.BookApi;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class BookDirectoryPresenter_Factory implements Factory<BookDirectoryPresenter> {
  private final MembersInjector<BookDirectoryPresenter> membersInjector;
  private final Provider<BookApi> bookApiProvider;

  public BookDirectoryPresenter_Factory(
      MembersInjector<BookDirectoryPresenter> membersInjector,
      Provider<BookApi> bookApiProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert bookApiProvider != null;
    this.bookApiProvider = bookApiProvider;
  }

  @Override
  public BookDirectoryPresenter get() {
    // Construct first, inject members second, so field injection sees an instance that already has
    // its BookApi.
    BookDirectoryPresenter instance = new BookDirectoryPresenter(bookApiProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  /**
   * Wraps the two dependencies in a new factory; the constructor asserts neither is null.
   */
  public static Factory<BookDirectoryPresenter> create(
      MembersInjector<BookDirectoryPresenter> membersInjector,
      Provider<BookApi> bookApiProvider) {
    return new BookDirectoryPresenter_Factory(membersInjector, bookApiProvider);
  }
}
