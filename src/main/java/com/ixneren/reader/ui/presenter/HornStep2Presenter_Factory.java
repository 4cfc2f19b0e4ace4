/*
 * Dagger factory that builds a HornStep2Presenter from a BookApi provider and then runs member
 * injection on it, so every get returns a new, injected instance.
 */
package com.ixneren.reader.ui.presenter;

import com.ixneren.reader.api.BookApi;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class HornStep2Presenter_Factory implements Factory<HornStep2Presenter> {
  private final MembersInjector<HornStep2Presenter> membersInjector;

  private final Provider<BookApi> bookApiProvider;

  public HornStep2Presenter_Factory(
      MembersInjector<HornStep2Presenter> membersInjector, Provider<BookApi> bookApiProvider) {
    // These null checks run only when the JVM has assertions enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert bookApiProvider != null;
    this.bookApiProvider = bookApiProvider;
  }

  @Override
  public HornStep2Presenter get() {
    HornStep2Presenter instance = new HornStep2Presenter(bookApiProvider.get());
    // Member injection runs after construction, so injected members are set after the constructor
    // has stored bookApi.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<HornStep2Presenter> create(
      MembersInjector<HornStep2Presenter> membersInjector, Provider<BookApi> bookApiProvider) {
    return new HornStep2Presenter_Factory(membersInjector, bookApiProvider);
  }
}
