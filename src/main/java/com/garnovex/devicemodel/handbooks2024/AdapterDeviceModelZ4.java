/*
 * Declares a local-GPS model with an empty startup list, a map of debug commands and two sets of
 * command pairs. Instead of putting NMEA_PARSE_TYPE into the provider, it sets the
 * ioadapter_nmea_parse_type flag in content. The first pairs go into one map under
 * iodevice_switch_command. The newer pairs are put straight into content under keys that match two
 * of that map's keys.
 */
package com.garnovex.devicemodel.handbooks2024;

import android.util.Pair;

import com.garnovex.component.AppInfo;
import com.garnovex.device.BaseAdapterDeviceModel;
import com.garnovex.device.DeviceType;
import com.garnovex.device.imp.gnss.command.GnssCommand;
import com.garnovex.device.imp.gnss.command.RTKCommand;
import com.garnovex.device.imp.gnss.content.GpsDefaultContent;
import com.garnovex.utils.content.MapContentProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdapterDeviceModelZ4 extends BaseAdapterDeviceModel {
    public AdapterDeviceModelZ4() {
        name = "Z4";
        MapContentProvider provider = new MapContentProvider();
        provider.putObject("context", AppInfo.app);
        content = new GpsDefaultContent(provider);

        List<RTKCommand> initCommands = new ArrayList();
        content.put("iodevice_model_command",           initCommands);

        content.put("ioadapter_nmea_parse_type",    true);
        content.put("real_device_data_link_type", DeviceType.LocalGps);

        //测试用
        Map<String, String> debugCommands = new HashMap<String, String>();
        // Keys equal their command text; the "set" entries cover the command family used by the
        // content-level pairs below.
        debugCommands.put("CONFIG SBAS Enable Auto","CONFIG SBAS Enable Auto" );
        debugCommands.put("CONFIG SBAS Disable","CONFIG SBAS Disable" );
        debugCommands.put("CONFIG PPP Enable B2b-PPP","CONFIG PPP Enable B2b-PPP" );
        debugCommands.put("CONFIG PPP Enable E6-HAS","CONFIG PPP Enable E6-HAS" );
        debugCommands.put("CONFIG PPP Disable","CONFIG PPP Disable" );

        debugCommands.put("set pvtobsmode sbas","set pvtobsmode sbas" );
        debugCommands.put("set signal single","set signal single" );
        // The "//" is part of the command string, matching the text sent by pppCommands.
        debugCommands.put("set ppp on //","set ppp on //" );
        debugCommands.put("set ppp off","set ppp off" );

        debugCommands.put("SAVECONFIG","SAVECONFIG" );
        content.put("iodevice_debug_command", debugCommands);

        //辅助命令
        {
            // Enable command first and disable second, as in the X10S model; both PPP entries
            // disable with the same command.
            Map<String, Pair<RTKCommand, RTKCommand>> switchCommands = new HashMap<String, Pair<RTKCommand, RTKCommand>>();
            switchCommands.put("iodevice_ppp_b2bppp_command", new Pair(new RTKCommand("CONFIG PPP Enable B2b-PPP\r\n", GnssCommand.RTKSettingType.TOTAL),new RTKCommand("CONFIG PPP Disable\r\n",  GnssCommand.RTKSettingType.TOTAL)));
            switchCommands.put("iodevice_ppp_e6has_command", new Pair(new RTKCommand("CONFIG PPP Enable E6-HAS\r\n",  GnssCommand.RTKSettingType.TOTAL),new RTKCommand("CONFIG PPP Disable\r\n",  GnssCommand.RTKSettingType.TOTAL)));
            switchCommands.put("iodevice_sbas_command", new Pair(new RTKCommand("CONFIG SBAS Enable Auto\r\n",  GnssCommand.RTKSettingType.TOTAL),new RTKCommand("CONFIG SBAS Disable\r\n",  GnssCommand.RTKSettingType.TOTAL)));
            content.put("iodevice_switch_command", switchCommands);
        }

        //新的辅助
        {
            // Both Pairs keep the first/second layout; for SBAS the second command is "set signal
            // single" rather than a disable command.
            Pair<RTKCommand,RTKCommand> sbasCommands = new Pair(new RTKCommand("set pvtobsmode sbas\r\n", GnssCommand.RTKSettingType.TOTAL),
                    new RTKCommand("set signal single\r\n", GnssCommand.RTKSettingType.TOTAL));
            Pair<RTKCommand,RTKCommand> pppCommands = new Pair(new RTKCommand("set ppp on //\r\n", GnssCommand.RTKSettingType.TOTAL),
                    new RTKCommand("set ppp off\r\n", GnssCommand.RTKSettingType.TOTAL));

            // These go straight into content, so they sit beside the same-named keys inside
            // switchCommands rather than replacing them.
            content.put("iodevice_sbas_command", sbasCommands);
            content.put("iodevice_ppp_b2bppp_command", pppCommands);
        }
    }
}
