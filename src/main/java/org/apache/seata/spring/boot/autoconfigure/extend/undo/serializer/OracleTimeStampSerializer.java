/*
 * Writes oracle.sql.TIMESTAMP values as JSON strings and, through Seata's JacksonSerializer
 * interface, supplies itself and OracleTimeStampDeserializer for that type. type() names the
 * handled class, ser() returns this same instance and deser() builds a new deserializer on each
 * call. When Jackson writes type information it calls serializeWithType, which wraps the plain
 * serialize output in a type id.
 */
package org.apache.seata.spring.boot.autoconfigure.extend.undo.serializer;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.type.WritableTypeId;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.jsontype.TypeSerializer;

import java.io.IOException;

import oracle.sql.TIMESTAMP;

import org.apache.seata.rm.datasource.undo.parser.spi.JacksonSerializer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Also Seata's JacksonSerializer (META-INF/services), adding the pair to the jackson undo log.
 */
public class OracleTimeStampSerializer extends JsonSerializer<TIMESTAMP> implements JacksonSerializer<TIMESTAMP> {

    Logger logger = LoggerFactory.getLogger(OracleTimeStampSerializer.class);

    @Override
    public Class<TIMESTAMP> type() {
        return TIMESTAMP.class;
    }

    @Override
    public JsonSerializer<TIMESTAMP> ser() {
        return this;
    }

    @Override
    public JsonDeserializer<? extends TIMESTAMP> deser() {
        // A new deserializer is created per call, so callers do not share one instance.
        return new OracleTimeStampDeserializer();
    }

    @Override
    public void serializeWithType(TIMESTAMP value, JsonGenerator g, SerializerProvider serializers, TypeSerializer typeSer) throws IOException {
        // The type id is requested with VALUE_EMBEDDED_OBJECT as the shape hint, and the returned
        // WritableTypeId must go to writeTypeSuffix so the wrapper opened here is closed to match.
        WritableTypeId typeIdDef = typeSer.writeTypePrefix(g, typeSer.typeId(value, JsonToken.VALUE_EMBEDDED_OBJECT));
        serialize(value, g, serializers);
        typeSer.writeTypeSuffix(g, typeIdDef);
    }

    @Override
    public void serialize(TIMESTAMP value, JsonGenerator jsonGenerator, SerializerProvider serializerProvider) {
        try {
            // stringValue() gives the text that OracleTimeStampDeserializer later passes back to
            // the TIMESTAMP constructor; an IOException is only logged and not rethrown to the
            // caller.
            jsonGenerator.writeString(value.stringValue());
        } catch (IOException ex) {
            logger.error("serialize oracle.sql.TIMESTAMP error : {}", ex.getMessage(), ex);
        }
    }

}
