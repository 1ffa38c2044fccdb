package com.k2b.smartshare.DataBase;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import com.k2b.smartshare.AppTestRunner;
import com.k2b.smartshare.model.ViewMessageInfoResponse;

/** The chats table (ViewMessagesData): rows the chat screen stores for an unsent message read back. */
@RunWith(AppTestRunner.class)
public class ViewMessagesDataTest {

    @Test
    public void aRowWithoutMessageAndCategoryIdsIsReadBackBySender() {
        ViewMessagesData db = new ViewMessagesData(RuntimeEnvironment.getApplication());
        // as MessagesDetailedViewActivity stores a message the server has not numbered yet
        db.addOrUpdateRecords(new ViewMessageInfoResponse(null, null, "Bob", "bob@mail.example", "919800000030",
                null, "Hi Bob", "Hi Bob", "1797000000000", 1001, 0, 0, "0", null, null, 0, null, null, null,
                null, null, null, 0));
        assertEquals("Hi Bob", db.getBySender("Bob").get(0).msgText);
    }
}
