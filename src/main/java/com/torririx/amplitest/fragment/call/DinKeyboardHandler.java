/*
 * Callback contract with three events: a number clicked, delete clicked and OK clicked.
 */
package com.torririx.amplitest.fragment.call;

public interface DinKeyboardHandler {
  void onNumberClicked(int number);

  void onDelClicked();

  void onOkClicked();
}
