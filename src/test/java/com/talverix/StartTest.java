/*
 * Runs a new user's first start end to end on a Phone: Splash, then Login refusing a wrong
 * password, then Login accepting the right one and opening Home.
 */
package com.talverix;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.device.ShadowYuvToRgb;
import stubs.phone.Phone;
import stubs.server.CompanyServer;

/** The start as a new user meets it: Splash, Login's refusal and success, Home. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowYuvToRgb.Script.class, ShadowYuvToRgb.Data.class})
public class StartTest {

    static {
        // A static initializer runs once when the class loads, so the server is up before the test
        // method starts.
        CompanyServer.start();
    }

    @Test
    public void newUserLogsInFromTheStart() {
        Phone phone = new Phone();
        assertTrue(phone.boot().contains("SplashActivity"));
        assertTrue(phone.command("tap-text OK").contains("LoginActivity"));
        phone.command("type editTextEmailAddress supervisor@northwind.example");
        phone.command("type editTextPassword wrong");
        phone.command("tap buttonLogin");
        // The refusal text must appear within the wait. The OK tap then dismisses the dialog
        // before the right password is typed.
        assertTrue(phone.command("wait 4000").contains("Invalid login credentials"));
        phone.command("tap-text OK");
        phone.command("type editTextPassword Nw#2024pass");
        phone.command("tap buttonLogin");
        assertTrue(phone.command("wait 4000").contains("== com.talverix.screen.activity.home.HomeActivity"));
        phone.shutDown();
    }
}
