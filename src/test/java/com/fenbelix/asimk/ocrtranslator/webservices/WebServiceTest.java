package com.fenbelix.asimk.ocrtranslator.webservices;

import com.fenbelix.asimk.ocrtranslator.activity.AppTestBase;
import com.fenbelix.asimk.ocrtranslator.interfaces.UpdateInterface;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class WebServiceTest extends AppTestBase {
    static final String URL = "https://translate.yandex.net/api/v1.5/tr.json/translate";
    final List<JSONObject> answers = new ArrayList<>();
    final UpdateInterface callBack = answers::add;

    @Test
    public void getReachesTheServerAndHandsOnItsJson() throws Exception {
        new WebService(RuntimeEnvironment.getApplication(), callBack, URL + "?key=" + server.key + "&lang=en-es&text=blue", null).GetService();
        await(() -> !answers.isEmpty());
        assertEquals("Azul", answers.get(0).getJSONArray("text").getString(0));
    }

    @Test
    public void postErrorHandsOnNullAndReadsTheErrorAnswer() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("key", "not the key");
        params.put("lang", "en-es");
        params.put("text", "blue");
        new WebService(RuntimeEnvironment.getApplication(), callBack, URL, params).CallService();
        await(() -> !answers.isEmpty());
        assertNull(answers.get(0));
        assertEquals("401", ShadowLog.getLogsForTag("Error Status").get(0).msg);
        assertEquals("API key is invalid", ShadowLog.getLogsForTag("Error Message").get(0).msg);
    }

    @Test
    public void offlineNoCallIsMade() throws Exception {
        offline();
        new WebService(RuntimeEnvironment.getApplication(), callBack, URL, null).GetService();
        awaitToast("Network not available");
        Thread.sleep(200);
        assertTrue(answers.isEmpty());
    }
}
