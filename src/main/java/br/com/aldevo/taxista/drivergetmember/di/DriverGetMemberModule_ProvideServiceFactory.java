/*
 * Supplies DriverGetMemberService by calling DriverGetMemberModule.provideService on the stored
 * module each time get runs; it needs no other dependency.
 */
package br.com.aldevo.taxista.drivergetmember.di;

import br.com.aldevo.taxista.drivergetmember.DriverGetMemberService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DriverGetMemberModule_ProvideServiceFactory implements Factory<DriverGetMemberService> {
  private final DriverGetMemberModule module;

  public DriverGetMemberModule_ProvideServiceFactory(DriverGetMemberModule module) {
    this.module = module;
  }

  @Override
  public DriverGetMemberService get() {
    return provideService(module);
  }

  public static DriverGetMemberModule_ProvideServiceFactory create(DriverGetMemberModule module) {
    return new DriverGetMemberModule_ProvideServiceFactory(module);
  }

  public static DriverGetMemberService provideService(DriverGetMemberModule instance) {
    // Each call goes back to the module, so any reuse of one service is up to the module; a null
    // result throws a NullPointerException.
    DriverGetMemberService service = Preconditions.checkNotNull(instance.provideService(), "Cannot return null from a non-@Nullable @Provides method");
    return service;
  }
}
