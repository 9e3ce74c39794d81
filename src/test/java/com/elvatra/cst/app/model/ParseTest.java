/*
 * Checks the model parse methods against hand-written JSON answers. LISTS holds the paged-list
 * parsers and OTHERS the single-object, dictionary and date-list ones, both as Parser references,
 * so one loop can feed the same answer to each. The rules checked: list rows that are not objects
 * with a non-empty id are dropped except by ResumeList; paging values that are not numbers read as
 * 0; answers with no data object give null; and malformed text, or a result without a code, throws
 * an AppException whose cause carries the raw text.
 */
package com.elvatra.cst.app.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.elvatra.cst.app.AppConfig;
import com.elvatra.cst.app.AppException;
import com.elvatra.cst.app.model.entity.Announce;
import com.elvatra.cst.app.model.entity.DataListResult;
import com.elvatra.cst.app.model.entity.Entity;
import com.elvatra.cst.app.model.entity.Proback;
import com.elvatra.cst.app.model.entity.list.AnnounceViewList;
import com.elvatra.cst.app.model.entity.list.CalendarEventList;
import com.elvatra.cst.app.model.entity.list.ClientViewList;
import com.elvatra.cst.app.model.entity.list.CommentViewList;
import com.elvatra.cst.app.model.entity.list.DictEntryList;
import com.elvatra.cst.app.model.entity.list.EntityList;
import com.elvatra.cst.app.model.entity.list.KnowledgeViewList;
import com.elvatra.cst.app.model.entity.list.LinkmanViewList;
import com.elvatra.cst.app.model.entity.list.ProbackViewList;
import com.elvatra.cst.app.model.entity.list.ProinfoViewList;
import com.elvatra.cst.app.model.entity.list.ResumeList;
import com.elvatra.cst.app.model.entity.list.UserViewList;
import com.elvatra.cst.app.model.entity.view.UserView;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The parse methods on good and broken answers. */
@RunWith(RobolectricTestRunner.class)
public class ParseTest {
    /**
     * Its method declares AppException, so each parse method can be referenced from one array.
     */
    interface Parser {
        Object parse(String answer) throws AppException;
    }

    private static final Parser[] LISTS = { AnnounceViewList::parse, CalendarEventList::parse, ClientViewList::parse,
            CommentViewList::parse, KnowledgeViewList::parse, LinkmanViewList::parse, ProbackViewList::parse,
            ProinfoViewList::parse, ResumeList::parse, UserViewList::parse };
    private static final Parser[] OTHERS = { DictEntryList::parse, Announce::parse, Proback::parse, UserView::parse,
            DataListResult::parse };

    /**
     * A result object with code 1, the only code read as OK.
     */
    private static final String OK = "{\"errorCode\":1,\"errorMessage\":\"done\"}";

    @Test
    public void listsKeepObjectRowsWithIdsInOrderAndReadBadPagingAsZero() throws Exception {
        // pageNum is text, totalCount is absent, and the rows mix null, a number, a string, an
        // empty id, a missing id and two good rows, b and a.
        String answer = "{\"result\":" + OK + ",\"data\":{\"pageNum\":\"two\",\"pageSize\":20,\"itemIndex\":3,"
                + "\"dataRows\":[null,5,\"row\",{\"id\":\"\"},{\"id\":\"b\"},{\"name\":\"no id\"},{\"id\":\"a\"}]}}";
        for (Parser parser : LISTS) {
            EntityList<?> list = (EntityList<?>) parser.parse(answer);
            List<String> ids = new ArrayList<>();
            for (Entity e : list.getList()) ids.add(e.getId());
            // ResumeList alone keeps the rows without an id
            assertEquals(list.getClass().getSimpleName(), list instanceof ResumeList ? Arrays.asList("", "b", "", "a")
                    : Arrays.asList("b", "a"), ids);
            // The text pageNum and the absent totalCount both read as 0, while the numeric
            // pageSize is kept.
            assertEquals(0, list.getPageNum());
            assertEquals(20, list.getPageSize());
            assertEquals(0, list.getTotalCount());
            // Only CommentViewList reads itemIndex; the other lists leave it at 0.
            assertEquals(list instanceof CommentViewList ? 3 : 0, list.getItemIndex());
            assertEquals("done", list.getResult().getErrorMessage());
            try {
                // Each list class also has parse(JSONObject); a null argument must throw
                // AppException, which reflection wraps in InvocationTargetException.
                list.getClass().getMethod("parse", JSONObject.class).invoke(null, (Object) null);
                fail(list.getClass().getSimpleName());
            } catch (InvocationTargetException e) {
                assertTrue(e.getCause() instanceof AppException);
            }
        }
    }

    @Test
    public void answersWithoutDataAreNullAndBrokenOnesThrowTheRawText() throws Exception {
        List<Parser> all = new ArrayList<>(Arrays.asList(LISTS));
        all.addAll(Arrays.asList(OTHERS));
        for (Parser parser : all) {
            // null, empty text, an answer with no data, and data given as an array all answer
            // null.
            assertNull(parser.parse(null));
            assertNull(parser.parse(""));
            assertNull(parser.parse("{\"result\":" + OK + "}"));
            assertNull(parser.parse("{\"result\":" + OK + ",\"data\":[]}"));
            // An empty data object is enough for a result, even without a result object.
            assertNotNull(parser.parse("{\"data\":{}}"));
            // Cut-off JSON and a result without errorCode must throw, with the raw text as the
            // cause's message.
            for (String broken : new String[] { "{\"data\":", "{\"result\":{\"errorMessage\":\"no code\"},\"data\":{}}" }) {
                try {
                    parser.parse(broken);
                    fail(broken);
                } catch (AppException e) {
                    assertEquals(broken, e.getCause().getMessage());
                }
            }
        }
    }

    @Test
    public void resultIsOkOnlyForCodeOneAndNeedsAResultObject() throws Exception {
        // On success errorMessage can carry a value, here an id as text.
        Result created = Result.parse("{\"result\":{\"errorCode\":1,\"errorMessage\":\"1001\"}}");
        assertTrue(created.OK());
        assertEquals("1001", created.getErrorMessage());
        assertFalse(Result.parse("{\"result\":{\"errorCode\":0,\"errorMessage\":\"no\"}}").OK());
        // A missing result object and a non-numeric code both throw rather than answering not OK.
        for (String broken : new String[] { "{\"data\":{}}", "{\"result\":{\"errorCode\":\"x\"}}" }) {
            try {
                Result.parse(broken);
                fail(broken);
            } catch (AppException expected) {
            }
        }
    }

    @Test
    public void dictionaryListsStayParallel() throws Exception {
        // The row without an id and the null row are skipped, so keys and values stay aligned by
        // index.
        DictEntryList dict = DictEntryList.parse("{\"result\":" + OK + ",\"data\":{\"dataRows\":[{\"id\":\"1\",\"name\":\"质量\"},"
                + "{\"name\":\"no id\"},null,{\"id\":\"2\",\"name\":\"安全\"}]}}");
        assertEquals(Arrays.asList("1", "2"), dict.getSpinnerEntryKeys());
        assertEquals(Arrays.asList("质量", "安全"), dict.getSpinnerEntryValues());
        assertEquals("安全", dict.getSpinnerEntryList().get(1).getName());
        // The keyword is empty when the answer does not give one.
        assertEquals("", dict.getKeyWord());
        assertTrue(dict.getResult().OK());
        assertEquals("ProBackCategory", DictEntryList.getKeyWord(DictEntryList.PROBACKCATEGORY));
        // A number with no known keyword gives an empty string.
        assertEquals("", DictEntryList.getKeyWord(2));
    }

    @Test
    public void entitiesFillMissingTextsAndTurnFileIdsIntoAddresses() throws Exception {
        // Missing text fields become empty strings rather than null.
        Announce announce = Announce.parse("{\"result\":" + OK + ",\"data\":{\"id\":\"7\",\"name\":\"通知\"}}");
        assertEquals("通知", announce.getName());
        assertEquals("", announce.getContent());
        assertEquals("", announce.getUsersSet());
        assertTrue(announce.getResult().OK());

        Proback back = Proback.parse("{\"data\":{\"id\":\"9\",\"content\":\"渗漏\",\"photoList\":[\"42\",\"\"],"
                + "\"noticeMan\":[{\"id\":\"u1\",\"name\":\"张伟\"},3,{\"name\":\"no id\"},null]}}");
        assertEquals("渗漏", back.getContent());
        assertEquals("", back.getMark());
        // Each photo id becomes the file address with a gridId parameter; the empty id is dropped.
        assertEquals(Arrays.asList(AppConfig.getFileUrl() + "?gridId=42"), back.getPhotoList());
        // Only noticeMan entries that are objects with an id are kept.
        assertEquals(1, back.getNoticeMan().size());
        assertEquals("张伟", back.getNoticeMan().get(0).getName());
        assertNull(back.getPicAmount());
        Proback bare = Proback.parse("{\"data\":{\"id\":\"9\",\"noticeMan\":[]}}");
        // An empty noticeMan array and a missing photoList both give null, not empty lists.
        assertNull(bare.getNoticeMan());
        assertNull(bare.getPhotoList());

        UserView user = UserView.parse("{\"data\":{\"id\":\"3\",\"createrFace\":\"f1\",\"portrait\":\"\"}}");
        // The face id becomes the file address with a keyId parameter; the empty portrait gives
        // null.
        assertEquals(AppConfig.getFileUrl() + "?keyId=f1", user.getCreaterFace());
        assertNull(user.getPortrait());
        assertEquals("", user.getDepartmentName());

        DataListResult dates = DataListResult.parse("{\"data\":{\"dateList\":[\"2024-05-06\",null,\"\"]}}");
        // Null and empty dates are dropped, and a missing dateList gives an empty list.
        assertEquals(Arrays.asList("2024-05-06"), dates.getDateList());
        assertTrue(DataListResult.parse("{\"data\":{}}").getDateList().isEmpty());
    }
}
