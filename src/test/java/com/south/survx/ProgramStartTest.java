package com.south.survx;

import static org.junit.Assert.assertTrue;

import androidx.test.core.app.ApplicationProvider;

import com.melvilor.splash.ProgramApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProgramStartTest {

	@Test
	public void manifestApplicationIsCreated() {
		assertTrue(ApplicationProvider.getApplicationContext() instanceof ProgramApplication);
	}
}
