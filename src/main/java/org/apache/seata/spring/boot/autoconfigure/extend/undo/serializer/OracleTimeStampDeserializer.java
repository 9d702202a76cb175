/*
 * Turns a JSON string back into an oracle.sql.TIMESTAMP, pairing with OracleTimeStampSerializer,
 * which writes the value's string form and hands out this deserializer.
 */
package org.apache.seata.spring.boot.autoconfigure.extend.undo.serializer;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OracleTimeStampDeserializer extends JsonDeserializer<oracle.sql.TIMESTAMP> {

    Logger logger = LoggerFactory.getLogger(OracleTimeStampSerializer.class);

    @Override
    public oracle.sql.TIMESTAMP deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
        try {
            // If the TIMESTAMP constructor throws IOException, the error is logged and null is
            // returned instead of failing the whole parse.
            return new oracle.sql.TIMESTAMP(p.getValueAsString());
        } catch (IOException ex) {
            logger.error("deserialize oracle.sql.TIMESTAMP error : {}", ex.getMessage(), ex);
        }
        return null;
    }

}
