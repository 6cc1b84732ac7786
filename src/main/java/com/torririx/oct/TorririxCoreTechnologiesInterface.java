/*
 * Interface that declares no methods.
 */
package com.torririx.oct;

public interface TorririxCoreTechnologiesInterface {
}
