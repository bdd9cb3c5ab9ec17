/*
 * Package-private setup steps for a screen: view elements, actions and controller start.
 */
package br.com.aldevo.taxista.interfaces;

interface ITela {
   void setaElementosTela();
   void setaAcoesTela();
   void startController();
}
