/* Stand-in for the company platform's network service, answering from the platform data file. */
package com.dornemex.cbos.network;

import net.sf.json.JSONObject;
import org.springframework.stereotype.Service;
import stubs.PlatformData;

import java.util.ArrayList;
import java.util.List;

@Service
public class NetworkService {

    public Network get(String id) {
        return toNetwork(PlatformData.find("networks", "id", id));
    }

    public List<Network> findByType(NetworkType type, int start, int limit) {
        List<JSONObject> all = PlatformData.findAll("networks", "type", type.name());
        List<Network> networks = new ArrayList<Network>();
        for (int i = start; i < all.size() && networks.size() < limit; i++) {
            networks.add(toNetwork(all.get(i)));
        }
        return networks;
    }

    private Network toNetwork(JSONObject json) {
        if (json == null) {
            return null;
        }
        Network network = new Network();
        network.setId(json.getString("id"));
        network.setName(json.optString("name", null));
        return network;
    }
}
