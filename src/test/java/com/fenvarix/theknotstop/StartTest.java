package com.fenvarix.theknotstop;

import static org.junit.Assert.assertEquals;

import com.fenvarix.theknotstop.constants.Globals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void downloadsTheSalonData() throws Exception {
        SpaHomeNav home = HomeScreen.start();
        assertEquals("619-555-0147", SpaHomeNav.phonenumber);
        assertEquals("hello@salon.example", SpaHomeNav.emailString);
        assertEquals(2, Globals.menu.size());
    }
}
