/*
 * Builds ChapterDownloadPresenter instances for Dagger. get takes a BookApi from the provider,
 * runs the constructor, then applies member injection, returning a new instance on each call.
 */
package com.ixneren.reader.ui.presenter;

import com.ixneren.reader.api.BookApi;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChapterDownloadPresenter_Factory implements Factory<ChapterDownloadPresenter> {
  private final MembersInjector<ChapterDownloadPresenter> membersInjector;
  private final Provider<BookApi> bookApiProvider;

  public ChapterDownloadPresenter_Factory(MembersInjector<ChapterDownloadPresenter> membersInjector, Provider<BookApi> bookApiProvider) {  
    // These null checks run only when the JVM has assertions enabled. Otherwise a null argument
    // surfaces later, when get is called.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert bookApiProvider != null;
    this.bookApiProvider = bookApiProvider;
  }

  @Override
  public ChapterDownloadPresenter get() {  
    ChapterDownloadPresenter instance = new ChapterDownloadPresenter(bookApiProvider.get());
    // Member injection runs after construction, so injected fields are not yet set while the
    // constructor runs.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<ChapterDownloadPresenter> create(MembersInjector<ChapterDownloadPresenter> membersInjector, Provider<BookApi> bookApiProvider) {  
    return new ChapterDownloadPresenter_Factory(membersInjector, bookApiProvider);
  }
}
