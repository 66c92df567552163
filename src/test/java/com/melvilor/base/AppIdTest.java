package com.melvilor.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garnovex.app.App;
import com.melvilor.device.command.DeviceFactoryType;
import com.melvilor.device.command.SurveyMode;
import com.melvilor.splash.MainMenuType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The app's identity: the start names the software after it; its instrument makers and menus. */
@RunWith(RobolectricTestRunner.class)
public class AppIdTest {

	@Test
	public void theStartNamesTheSoftwareAfterTheApp() {
		AppId app = AppContext.getAppId();
		assertEquals(AppId.APP_ID_SURVEY_LOGO_FIELD_PRO, app);
		assertEquals("Android_Survey_LOGO_FIELD_PRO", App.SoftwareName);
		assertEquals(App.SoftwareName, AppContext.getSoftwareInfo().getSoftwareName());
		assertEquals("/FieldPro", app.getFolderName());
	}

	@Test
	public void instrumentMakersFollowTheSurveyMode() {
		List<DeviceFactoryType> gnss = AppId.APP_ID_SURVEY_LOGO_FIELD_PRO.getFactoryTypes(SurveyMode.TYPE_GNSS);
		assertEquals(DeviceFactoryType.TYPE_FACTORY_SOUTH, gnss.get(0));
		assertTrue(gnss.contains(DeviceFactoryType.TYPE_FACTORY_ZHD));
		// null is no mode: the receiver list.
		assertEquals(gnss, AppId.APP_ID_SURVEY_LOGO_FIELD_PRO.getFactoryTypes(null));

		List<DeviceFactoryType> tps = AppId.APP_ID_SURVEY_ALPHA_SURPRO.getFactoryTypes(SurveyMode.TYPE_TPS);
		assertEquals(DeviceFactoryType.TYPE_FACTORY_ALPHA_GEO, tps.get(0));
		assertEquals(DeviceFactoryType.TYPE_FACTORY_OTHER, tps.get(tps.size() - 1));
		// A new list each call.
		tps.clear();
		assertFalse(AppId.APP_ID_SURVEY_ALPHA_SURPRO.getFactoryTypes(SurveyMode.TYPE_TPS).isEmpty());
	}

	@Test
	public void extraSurveyEntriesByApp() {
		// Listed apps take the survey range 128..191 without the five named entries.
		assertTrue(AppId.APP_ID_SURVEY_TAIXUAN_HUASI.supportsMenuType(MainMenuType.MENU_TYPE_SURVEY_AR_STAKEOUT));
		assertFalse(AppId.APP_ID_SURVEY_TAIXUAN_HUASI.supportsMenuType(MainMenuType.MENU_TYPE_SURVEY_POINT_SURVEY));
		assertFalse(AppId.APP_ID_SURVEY_TAIXUAN_HUASI.supportsMenuType(MainMenuType.MENU_TYPE_TOOLS_CALCULATOR));
		// One app takes the first custom entry only; the others none.
		assertTrue(AppId.APP_ID_SURVEY_CUSTOMIZE.supportsMenuType(MainMenuType.MENU_TYPE_SURVEY_CUSTOM_1));
		assertFalse(AppId.APP_ID_SURVEY_CUSTOMIZE.supportsMenuType(MainMenuType.MENU_TYPE_SURVEY_AR_STAKEOUT));
		assertFalse(AppId.APP_ID_SURVEY_LOGO_FIELD_PRO.supportsMenuType(MainMenuType.MENU_TYPE_SURVEY_AR_STAKEOUT));
	}
}
