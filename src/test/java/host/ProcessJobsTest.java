/*
 * Tests stage save, status save, and process save and delete. Each test checks how the linked
 * records (stage-status rows, reasons, operations, fields) are kept in step, and when another
 * application's files or a position block a change.
 */
package host;

import static host.Runs.column;
import static host.Runs.errors;
import static host.Runs.run;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * Jobs 18-21: recruitment stages, statuses and processes.
 */
class ProcessJobsTest {

    /**
     * Stage 5 is stored with statuses 1 and 2 and saved with 2 and 3. APPFILES is replaced either
     * with nothing or with an application-file table.
     */
    private static final String STAGE = "{entity:'tsrbd_recrustatnew',operation:'save',plugins:['~.op.process.RecruitmentStageOp'],"
            + "store:{tsrbd_recrustatnew:[{id:5,statselnewentry:[{stat:{id:1}},{stat:{id:2}}]}],"
            + "tsrbd_stagestat:[{id:11,stage:5,stat:1},{id:12,stage:5,stat:2}]APPFILES},"
            + "data:[{id:5,statselnewentry:[{stat:{id:2}},{stat:{id:3}}]}]}";

    @Test
    void stageSaveKeepsRecordsOfItsStatuses() {
        Map<String, Object> out = run(STAGE.replace("APPFILES", ""));
        // The record for dropped status 1 goes, the one for 2 stays, and one for 3 is added, all
        // for stage 5.
        assertEquals("[2, 3]", column(out, "tsrbd_stagestat", "stat"));
        assertEquals("[5, 5]", column(out, "tsrbd_stagestat", "stage"));
    }

    @Test
    void stageMayNotDropAStatusThatAnApplicationFileUses() {
        for (String app : new String[]{"tspr", "tsirm"}) {
            // An application file of tspr or tsirm at stage 5 and status 1 blocks dropping that
            // status, and the records stay as they were.
            Map<String, Object> out = run(STAGE.replace("APPFILES", "," + app + "_appfile:[{id:30,stage:{id:5},stat:{id:1}}]"));
            assertEquals(Arrays.asList("0:已从界面移除的招聘状态存在引用关系，保存失败，请刷新数据后重试。"), errors(out));
            assertEquals("[1, 2]", column(out, "tsrbd_stagestat", "stat"));
        }
    }

    @Test
    void everyStageOfABatchIsCheckedAndSynced() {
        Map<String, Object> out = run("{entity:'tsrbd_recrustatnew',operation:'save',plugins:['~.op.process.RecruitmentStageOp'],"
                + "store:{tsrbd_recrustatnew:[{id:5},{id:6,statselnewentry:[{stat:{id:1}}]},{id:7,statselnewentry:[{stat:{id:1}}]}],"
                + "tsrbd_stagestat:[{id:13,stage:6,stat:1},{id:14,stage:7,stat:1}],tspr_appfile:[{id:30,stage:{id:7},stat:{id:1}}]},"
                + "data:[{id:5,statselnewentry:[{stat:{id:2}}]},{id:6,statselnewentry:[]},{id:7,statselnewentry:[]}]}");
        // Stage 7 drops status 1, which a tspr file uses, and is refused. Stage 6 drops it freely
        // and loses record 13. Stage 5 gains a record, leaving stages 7 and 5.
        assertEquals(Arrays.asList("2:已从界面移除的招聘状态存在引用关系，保存失败，请刷新数据后重试。"), errors(out));
        assertEquals("[7, 5]", column(out, "tsrbd_stagestat", "stage"));
    }

    @Test
    void clearedStatusReasonsAreClearedOnItsRecords() {
        Map<String, Object> out = run("{entity:'tsrbd_recrustat',operation:'save',plugins:['~.op.process.RecruitmentStatOp'],"
                + "store:{tsrbd_recrustat:[{id:1,rsnselrecru:[{reason:{id:9}}]},{id:2,rsnselrecru:[{reason:{id:9}}]}],"
                + "tsrbd_stagestat:[{id:11,stat:{id:1},reasons:[{reason:{id:9}}]},{id:12,stat:{id:2},reasons:[{reason:{id:9}}]}]},"
                + "data:[{id:1,rsnselrecru:[]},{id:2,rsnselrecru:[{reason:{id:8}}]},{rsnselrecru:[]}]}");
        // Status 1 lost all its reasons, so its record's reasons are emptied. Status 2 only
        // swapped reason 9 for 8, and its record is expected to keep 9.
        assertEquals("[[], [{reason={id=9}}]]", column(out, "tsrbd_stagestat", "reasons"));
    }

    @Test
    void processSaveStoresItsConfigAndOneDefault() {
        Map<String, Object> out = run("{entity:'tsrbd_process',operation:'save',plugins:['~.position.process.ProcessSaveOp'],"
                + "variables:{result_process_operate:'[{\"opkey\":\"audit\"},{\"opkey\":\"pass\"}]',result_process_field:'[{\"field\":\"name\"}]'},"
                + "store:{tsrbd_process:[{id:1,isdefault:true}],tsrbd_processoperate:[{id:2,process:9,opkey:'old'}]},"
                + "data:[{name:'p',isdefault:true},{name:'q',isdefault:false}]}");
        // Process 1 is already the default, so the new default p is refused. The stored default
        // row has no name, hence null.
        assertEquals(Arrays.asList("0:已存在默认招聘流程，请先取消其默认设置。"), errors(out));
        assertEquals("[null, q]", column(out, "tsrbd_process", "name"));
        assertEquals("[old, audit, pass]", column(out, "tsrbd_processoperate", "opkey"));
        // The existing operation of process 9 stays, and the two operations from the variable are
        // linked to process 3.
        assertEquals("[9, 3, 3]", column(out, "tsrbd_processoperate", "process"));
        assertEquals("[name]", column(out, "tsrbd_processfield", "field"));
    }

    @Test
    void processDeleteRemovesItsConfigUnlessReferenced() {
        Map<String, Object> out = run("{entity:'tsrbd_process',operation:'delete',plugins:['~.position.process.ProcessDeleteOp'],"
                + "store:{tsrbd_process:[{id:1},{id:2},{id:3}],tsrbd_processoperate:[{id:11,process:1},{id:12,process:2},{id:13,process:3}],"
                + "tsrbd_processfield:[{id:21,process:1},{id:22,process:2}],tspr_position:[{id:40,process:{id:2}}]},data:[{id:1},{id:2}]}");
        // Process 2 is used by a position and is refused. Process 1 goes with its operation 11 and
        // field 21, and process 3's rows are untouched.
        assertEquals(Arrays.asList("1:数据已被引用，不能删除。"), errors(out));
        assertEquals("[2, 3]", column(out, "tsrbd_process", "id"));
        assertEquals("[12, 13]", column(out, "tsrbd_processoperate", "id"));
        assertEquals("[22]", column(out, "tsrbd_processfield", "id"));
    }
}
