/*
 * Runs one operation per test for label, channel-account and interviewer-type plug-ins, then
 * compares stored columns and "dataIndex:message" errors. Rows that fail validation are not saved,
 * so each column holds the prepared store rows plus the rows that passed.
 */
package host;

import static host.Runs.column;
import static host.Runs.errors;
import static host.Runs.run;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * Jobs 11-15: labels, channel accounts and interviewer types.
 */
class LabelChannelJobsTest {

    /**
     * Ends at "user:", so each call appends a user id and the closing brace. The stored label with
     * the same category and name belongs to creator 7.
     */
    private static final String PERSONAL = "{entity:'tsrbd_individuallabel',operation:'save',plugins:['~.label.LabelSaveOp'],"
            + "store:{tsrbd_individuallabel:[{id:1,labelcategory:'A',creator:{id:7},name:'n'}]},data:[{labelcategory:'A',name:'n'}],user:";

    @Test
    void personalLabelNameIsUniquePerCreator() {
        assertEquals(Arrays.asList("0:名称已存在，请修改。"), errors(run(PERSONAL + "7}")));
        // For user 8 the same name is accepted, and a second row is stored.
        assertEquals("[1, 2]", column(run(PERSONAL + "8}"), "tsrbd_individuallabel", "id"));
    }

    @Test
    void repeatedPublicLabelNameNamesWhoMayChangeIt() {
        // The app-cache key ends in user id 7 and lists that user's organisations. ORG is replaced
        // in each case.
        String json = "{entity:'tsrbd_publiclabel',operation:'save',plugins:['~.label.LabelSaveOp'],user:7,"
                + "appcache:{tsc:{app_key_tsc_tsrbd_public_label_use_orgs7:['ORG']}},"
                + "store:{tsrbd_publiclabel:[{id:1,labelcategory:'B',name:'n',number:'P1',createorg:{id:3,name:'总部'}}]},"
                + "data:[{labelcategory:'B',name:'n'},{id:1,labelcategory:'B',name:'n'}]}";
        // The user's organisation 4 differs from the label's creating organisation 3, so the
        // message names label P1 and that organisation. The second data row is the stored label
        // itself and raises no error.
        assertEquals(Arrays.asList("0:与P1公共标签重名，请联系总部管理员变更"), errors(run(json.replace("ORG", "4"))));
        assertEquals(Arrays.asList("0:名称已存在，请修改。"), errors(run(json.replace("ORG", "3"))));
    }

    @Test
    void displayMovesCategoriesAndTheirPublicLabels() {
        String json = "{entity:'tsrbd_labeltype',operation:'OP',plugins:['~.label.AILabelSetDisplayOp'],variables:{createOrg:'3'},"
                + "store:{tsrbd_publiclabel:[{id:11,labeltype:{id:1},display:'FROM'},{id:12,labeltype:{id:2},display:'FROM'}]},"
                + "data:[{id:1,display:'FROM',org:{id:3}},{id:2,display:'TO',org:{id:3}},{id:3,display:'FROM',org:{id:4}}]}";
        // Row 0 changes state and moves its public label 11. Row 1 is already in the target state,
        // and row 2 belongs to org 4 rather than createOrg 3, so label 12 stays put.
        Map<String, Object> out = run(json.replace("OP", "setdisplay").replace("FROM", "F").replace("TO", "T"));
        assertEquals("[T, F]", column(out, "tsrbd_publiclabel", "display"));
        assertEquals("[T]", column(out, "tsrbd_labeltype", "display"));
        assertEquals(Arrays.asList("1:标签已为显示状态", "2:使用组织与创建业务单元相同时才能设置"), errors(out));
        // The same rows, with the display values swapped, test hiding.
        out = run(json.replace("OP", "sethide").replace("FROM", "T").replace("TO", "F"));
        assertEquals("[F, T]", column(out, "tsrbd_publiclabel", "display"));
        assertEquals(Arrays.asList("1:标签已为隐藏状态", "2:使用组织与创建业务单元相同时才能设置"), errors(out));
    }

    @Test
    void channelPasswordMayNotHoldChinese() {
        Map<String, Object> out = run("{entity:'tsrbd_channelaccount',operation:'save',plugins:['~.channel.ChannelAccountSaveOp'],"
                + "data:[{password:'密码1'},{password:'abc1'}]}");
        // Row 0's password holds Chinese characters, so only abc1 is stored.
        assertEquals(Arrays.asList("0:密码不能有汉字"), errors(out));
        assertEquals("[abc1]", column(out, "tsrbd_channelaccount", "password"));
    }

    @Test
    void onlyTheCreatorDeletesAChannelAccount() {
        Map<String, Object> out = run("{entity:'tsrbd_channelaccount',operation:'delete',plugins:['~.channel.ChannelAccountDeleteOp'],user:7,"
                + "store:{tsrbd_channelaccount:[{id:1,creator:{id:7}},{id:2,creator:{id:8}}]},data:[{id:1},{id:2}]}");
        // User 7 deletes row 1. Row 2, created by user 8, is refused.
        assertEquals("[2]", column(out, "tsrbd_channelaccount", "id"));
        assertEquals(Arrays.asList("1:只能删除本人创建的渠道账号。"), errors(out));
    }

    @Test
    void interviewerTypeSaveStoresTheCachedLevels() {
        String json = "{entity:'tsrbd_intvtype',operation:'save',plugins:['~.interviewer.IntverTypeSaveOp'],data:[{name:'t'}]";
        // Without a cached level list, no level rows are stored.
        assertEquals(Collections.emptyList(), Runs.rows(run(json + "}"), "tsrbd_intvlevel"));
        // The harness serializes the cached levels to Base64. Saving is expected to overwrite
        // stored level 5 with its cached name and to add level 7.
        Map<String, Object> out = run(json + ",store:{tsrbd_intvlevel:[{id:5,name:'初级',seq:1}]},"
                + "cache:{allLevel:{tsrbd_intvlevel:[{id:5,name:'初级(改)',seq:1},{id:7,name:'高级',seq:2}]}}}");
        assertEquals("[初级(改), 高级]", column(out, "tsrbd_intvlevel", "name"));
    }
}
