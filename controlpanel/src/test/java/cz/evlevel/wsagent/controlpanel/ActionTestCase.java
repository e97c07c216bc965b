package cz.evlevel.wsagent.controlpanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import cz.evlevel.wsagent.db.hibernate.DAOFactory;
import cz.evlevel.wsagent.db.hibernate.DatabaseErrorException;
import cz.evlevel.wsagent.db.hibernate.TestDatabase;
import cz.evlevel.wsagent.entity.Message;
import cz.evlevel.wsagent.entity.Mote;

import java.util.Date;

import org.apache.struts2.StrutsJUnit4TestCase;
import org.junit.Before;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/**
 * Runs the control panel's actions as struts.xml joins them (interceptors,
 * validation, results), each test on an emptied database.
 */
public abstract class ActionTestCase extends StrutsJUnit4TestCase<Object> {

    protected final DAOFactory factory = DAOFactory.getDAOFactory();
    /** The result code of the last run. */
    protected String result;

    @Before
    public void emptyDatabase() {
        TestDatabase.empty();
    }

    /** Runs the action NAME with the request parameters name, value, ... and returns it. */
    @SuppressWarnings("unchecked")
    protected <A> A run(String name, String... params) throws Exception {
        // A fresh request and response per run keeps earlier parameters and forward or redirect
        // URLs out. They must be set before getActionProxy, which builds the action context from
        // them.
        request = new MockHttpServletRequest();
        response = new MockHttpServletResponse();
        // Parameters come in name/value pairs; an odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < params.length; i += 2) {
            request.addParameter(params[i], params[i + 1]);
        }
        com.opensymphony.xwork2.ActionProxy proxy = getActionProxy("/" + name + ".action");
        result = proxy.execute();
        // Unchecked: a wrong type argument fails only where the caller assigns the result.
        return (A) proxy.getAction();
    }

    /** The page of the last run's dispatcher result, or null. */
    protected String forward() {
        return response.getForwardedUrl();
    }

    /** The URL the last run redirected to, or null. */
    protected String redirect() {
        return response.getRedirectedUrl();
    }

    /** The action's message is the bundle's text of key. */
    protected static void assertMessage(String key, ControlPanelAction action) {
        // getText returns the key itself when the bundle lacks it, so this first proves the key
        // exists.
        assertNotEquals("the bundle holds " + key, key, action.getText(key));
        assertEquals(action.getText(key), action.getResponseMessage());
    }

    /** Saves a mote of that address unless there is one. */
    protected Mote mote(String address) throws DatabaseErrorException {
        // read gives null for an unknown address, so repeated calls reuse one mote.
        Mote mote = factory.getMoteDAO().read(address);
        if (mote == null) {
            mote = new Mote();
            mote.setAddress(address);
            factory.getMoteDAO().save(mote);
        }
        return mote;
    }

    /** Saves a new message that mote sent to the base station, as BSComm does. */
    protected Message message(String address, String value) throws DatabaseErrorException {
        Message message = new Message();
        message.setDate(new Date());
        message.setValue(value);
        message.setMote(mote(address));
        message.setIsNew(true);
        message.setDestAddress("1");
        factory.getMessageDAO().save(message);
        return message;
    }
}
