/*
 * Deserializes a JSON value into a list of T, accepting either an array of objects or a single
 * bare object. The constructor reads T from the subclass's declared type argument, so the class is
 * used through a direct subclass that binds T, and deserialize then converts each tree node with
 * the parser's codec.
 */
package com.torririx.amplitest.model;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.ObjectCodec;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

public class ListOrObjectGenericJsonDeserializer<T> extends JsonDeserializer<List<T>> {

    private final Class<T> cls;
    /**
     * Reads the first type argument of the direct superclass; this only yields a Class when a
     * subclass such as one extending ListOrObjectGenericJsonDeserializer<Result> fixes T to a
     * concrete class.
     */
    public ListOrObjectGenericJsonDeserializer(){
        cls = (Class<T>) ((ParameterizedType) getClass()
                .getGenericSuperclass()).getActualTypeArguments()[0];
    }

    @Override
    public List<T> deserialize(final JsonParser parser, final DeserializationContext ctxt)
            throws IOException {
        ObjectCodec codec = parser.getCodec();
        JsonNode node = codec.readTree(parser);
        List<T> dataList = new ArrayList<>();
        // An array becomes one list element per item, so an empty array gives an empty list; any
        // other node is wrapped as a one-element list.
        if (node.isArray()) {
            for (JsonNode item : node) {
                dataList.add(codec.treeToValue(item, cls));
            }
        } else {
            dataList.add(codec.treeToValue(node, cls));
        }
        return dataList;
    }

}
