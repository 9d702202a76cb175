/*
 * Builds a branch undo log whose before image holds one row with an Oracle TIMESTAMP field. It
 * encodes and decodes that log with the "jackson" undo log parser. It then checks that the value
 * comes back as an Oracle TIMESTAMP holding the same instant, down to the nanoseconds, so the
 * serializer must keep both the type and the full precision.
 */
package org.apache.seata.spring.boot.autoconfigure.extend.undo.serializer;

import java.sql.Timestamp;
import java.sql.Types;
import java.util.Collections;

import oracle.sql.TIMESTAMP;

import org.apache.seata.rm.datasource.sql.struct.Field;
import org.apache.seata.rm.datasource.sql.struct.Row;
import org.apache.seata.rm.datasource.sql.struct.TableRecords;
import org.apache.seata.rm.datasource.undo.BranchUndoLog;
import org.apache.seata.rm.datasource.undo.SQLUndoLog;
import org.apache.seata.rm.datasource.undo.UndoLogParser;
import org.apache.seata.rm.datasource.undo.UndoLogParserFactory;
import org.junit.jupiter.api.Test;

import static org.assertj.core.api.Assertions.assertThat;

class OracleTimeStampSerializerTest {

    @Test
    void oracleTimestampSurvivesTheJacksonUndoLog() throws Exception {
        // Nine fractional digits, so any loss of nanosecond precision fails the equality check.
        Timestamp time = Timestamp.valueOf("2024-05-06 07:08:09.123456789");
        Row row = new Row();
        row.add(new Field("UPDATED_AT", Types.TIMESTAMP, new TIMESTAMP(time)));
        SQLUndoLog sqlUndoLog = new SQLUndoLog();
        sqlUndoLog.setBeforeImage(new TableRecords());
        sqlUndoLog.getBeforeImage().add(row);
        BranchUndoLog undoLog = new BranchUndoLog();
        undoLog.setSqlUndoLogs(Collections.singletonList(sqlUndoLog));

        UndoLogParser parser = UndoLogParserFactory.getInstance("jackson");
        // Walks the decoded log to the same first undo log, before image, row and field that were
        // built above.
        Object value = parser.decode(parser.encode(undoLog)).getSqlUndoLogs().get(0).getBeforeImage().getRows().get(0).getFields().get(0).getValue();

        assertThat(value).isInstanceOf(TIMESTAMP.class);
        // Compared as a java.sql.Timestamp, so the nanosecond part is checked as well.
        assertThat(((TIMESTAMP) value).timestampValue()).isEqualTo(time);
    }
}
