/*
 * Holds a StateLoader created at construction; its only method does nothing.
 */
package br.com.eldetia.monad.common.tests;

import br.com.eldetia.monad.register.select.state.StateLoader;

public class InteropTest {
    StateLoader loader;

    public InteropTest(){
        this.loader = new StateLoader();
    }

    public void blabla (){};
}
