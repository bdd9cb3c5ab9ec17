/*
 * Supplies a StringValidator by calling DriverGetMemberModule.provideStringValidator on the stored
 * module whenever get runs, with no other dependency.
 */
package br.com.aldevo.taxista.drivergetmember.di;

import br.com.aldevo.taxista.util.string.StringValidator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DriverGetMemberModule_ProvideStringValidatorFactory implements Factory<StringValidator> {
  private final DriverGetMemberModule module;

  public DriverGetMemberModule_ProvideStringValidatorFactory(DriverGetMemberModule module) {
    this.module = module;
  }

  @Override
  public StringValidator get() {
    return provideStringValidator(module);
  }

  public static DriverGetMemberModule_ProvideStringValidatorFactory create(
      DriverGetMemberModule module) {
    return new DriverGetMemberModule_ProvideStringValidatorFactory(module);
  }

  public static StringValidator provideStringValidator(DriverGetMemberModule instance) {
    // checkNotNull turns a null from the module into an immediate NullPointerException carrying
    // this message, so this factory never hands out a missing validator.
    StringValidator stringValidator = Preconditions.checkNotNull(instance.provideStringValidator(), "Cannot return null from a non-@Nullable @Provides method");
    return stringValidator;
  }
}
