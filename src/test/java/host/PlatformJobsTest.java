/*
 * Runs simple plug-ins through the harness. Each test feeds data rows and, where needed, stored
 * rows, then checks the stored columns and the "dataIndex:message" errors. For deletes the harness
 * adds its own reference check after the plug-ins' validators.
 */
package host;

import static host.Runs.column;
import static host.Runs.errors;
import static host.Runs.run;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * Jobs 1-10: the plug-ins that need only the platform (jobs 1 and 5 share the first test).
 */
class PlatformJobsTest {

    @Test
    void submitGivesStatusCOnlyToProcessesWithStages() {
        // The validator runs first and drops row b, which has no stage entry, so the commit op
        // sets status C only on a.
        Map<String, Object> out = run("{entity:'tsrbd_fieldbasedata',operation:'submit',plugins:["
                + "'~.validator.process.ProcessSaveValidator','~.formconfig.FieldBaseDataCommitOp'],"
                + "data:[{name:'a',entryentity:[{stage:{id:1}}]},{name:'b'}]}");
        assertEquals("[a]", column(out, "tsrbd_fieldbasedata", "name"));
        assertEquals("[C]", column(out, "tsrbd_fieldbasedata", "status"));
        assertEquals(Arrays.asList("1:请先选择“招聘环节”。"), errors(out));
    }

    @Test
    void numberWithSuffixBecomesTheId() {
        Map<String, Object> out = run("{entity:'tsrbd_basedata',operation:'save',plugins:['~.op.common.HandlerBasedataPkOp'],"
                + "data:[{number:'X_S_S'},{number:'Y',status:'A'}]}");
        // X_S_S is expected to take the id X_S and status C. Y, without that suffix, gets id 1 and
        // keeps status A.
        assertEquals("[X_S, 1]", column(out, "tsrbd_basedata", "id"));
        assertEquals("[C, A]", column(out, "tsrbd_basedata", "status"));
    }

    @Test
    void securityLevelStatusFollowsTheDates() {
        LocalDate today = LocalDate.now();
        Map<String, Object> out = run("{entity:'tsrbd_secuserlevel',operation:'save',plugins:['~.seclevel.SecuserLevelSaveOp'],data:["
                + "{effectivedate:'" + today.plusDays(1) + "',expirationdate:'" + today.plusDays(9) + "'},"
                + "{effectivedate:'" + today + "',expirationdate:'" + today + "'},"
                + "{effectivedate:'" + today.minusDays(9) + "',expirationdate:'" + today.minusDays(1) + "'}]}");
        // A range starting tomorrow gives 2, a range covering today gives 1, and a range that
        // ended yesterday gives 3.
        assertEquals("[2, 1, 3]", column(out, "tsrbd_secuserlevel", "status"));
    }

    @Test
    void advertConfigChecksChannelsAndCounts() {
        Map<String, Object> out = run("{entity:'tsrbd_advertconfig',operation:'save',plugins:['~.validator.advert.AdvertConfigValidator'],data:["
                + "{audit:'2',islimittop:true,islimiturgent:true},"
                + "{topnum:0,urgentnum:100},{topnum:101,urgentnum:100},{topnum:100,urgentnum:101},"
                + "{audit:'2',recruchnlnm:[{id:1}],topnum:100,islimiturgent:true}]}");
        // Audit 2 without channels fails index 0. Counts of 0 and 101 fail while 100 passes, so
        // only index 4 is saved.
        assertEquals(Arrays.asList("0:请按要求填写“需审批渠道”。", "1:请按要求填写“置顶广告数量”。",
                "2:请按要求填写“置顶广告数量”。", "3:请按要求填写“急招广告数量”。"), errors(out));
        assertEquals("[1]", column(out, "tsrbd_advertconfig", "id"));
    }

    @Test
    void messageTemplateHasOnlyTheBaseChecks() {
        Map<String, Object> out = run("{entity:'tsrbd_msgtemplate',operation:'save',plugins:['~.validator.msgtemplate.MessageSendValidator'],"
                + "data:[{name:'t'}]}");
        // With only a name, the save succeeds.
        assertEquals(true, out.get("success"));
        assertEquals("[t]", column(out, "tsrbd_msgtemplate", "name"));
    }

    @Test
    void deleteIgnoresOnlyTheNamedReferences() {
        String[][] jobs = {{"op.common.DelIgnoreAppPrgsOp", "tsrbd_apply_progress"}, {"recyleresume.MailInfoDeleteOp", "tsrbd_recycletask"}};
        for (String[] job : jobs) {
            Map<String, Object> out = run("{entity:'tsrbd_base',operation:'delete',plugins:['~." + job[0] + "'],"
                    + "store:{tsrbd_base:[{id:1},{id:2},{id:3}]," + job[1] + ":[{id:10,ref:{id:1}}],tsrbd_other:[{id:11,rows:[{ref:{id:2}}]}]},"
                    + "data:[{id:1},{id:2}]}");
            // Row 1 is referenced only from the entity each plug-in ignores, so it is deleted. Row
            // 2 is referenced from an entry of tsrbd_other, so the harness's check refuses it.
            assertEquals("[2, 3]", column(out, "tsrbd_base", "id"));
            assertEquals(Arrays.asList("1:数据已被引用，不能删除。"), errors(out));
        }
    }

    @Test
    void recruitmentStatusUsedByAStageIsKept() {
        Map<String, Object> out = run("{entity:'tsrbd_recrustat',operation:'delete',plugins:['~.op.process.RecruitmentStatDeleteOp'],"
                + "store:{tsrbd_recrustat:[{id:1},{id:2},{id:3}],tsrbd_recrustatnew:[{id:20,status:'A',statselnewentry:[{stat:{id:1}}]}]},"
                + "data:[{id:1},{id:2}]}");
        assertEquals("[1, 3]", column(out, "tsrbd_recrustat", "id"));
        // Status 1 is used by an active stage (status A), so the plug-in refuses it. Because a
        // failed row is dropped before the harness's reference check, it gets only this message.
        // Row 2 is deleted.
        assertEquals(Arrays.asList("0:存在引用不能被删除，“招聘环节”的字段“招聘状态编码”引用了此资料数据。"), errors(out));
    }

    @Test
    void enableSetsMailInfoEnabled() {
        Map<String, Object> out = run("{entity:'tsrbd_mailinfo',operation:'enable',plugins:['~.recyleresume.EmailInfoEnableOp'],"
                + "store:{tsrbd_mailinfo:[{id:1,enable:'0'}]},data:[{id:1,enable:'0'}]}");
        // Enable stores "1" in enable.
        assertEquals("[1]", column(out, "tsrbd_mailinfo", "enable"));
    }
}
