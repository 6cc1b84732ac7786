/*
 * Binds the generic list-or-object deserializer to Result, giving its constructor the concrete
 * type argument.
 */
package com.torririx.amplitest.model.appointments;

import com.torririx.amplitest.model.ListOrObjectGenericJsonDeserializer;

class ListOrObjectResultItemJsonDeserializer extends ListOrObjectGenericJsonDeserializer<Result> {

}
