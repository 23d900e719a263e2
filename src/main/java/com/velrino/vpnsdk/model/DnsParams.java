/*
 * Holds DNS search domains and server addresses as read-only lists, built from ready addresses,
 * from address strings parsed by Utils.string2inet, or from three fixed server slots; equals and
 * hashCode compare both lists element by element in order.
 */
package com.velrino.vpnsdk.model;

import com.velrino.vpnsdk.utils.Utils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class DnsParams {

    public final List<String> search_domains;
    public final List<InetAddress> dnsServers;

    /**
     * The lists are wrapped as read-only views, so later changes to the caller's lists show
     * through; the boolean is not read and only selects this overload.
     */
    public DnsParams(List<InetAddress> servers, List<String> search_domains, boolean fromJson) {
        this.dnsServers = Collections.unmodifiableList(servers);
        this.search_domains = Collections.unmodifiableList(search_domains);
    }

    public DnsParams(List<String> primaryServers, List<String> search_domains) {
        this.search_domains = Collections.unmodifiableList(search_domains);
        List<InetAddress> servers = new ArrayList<>();
        // A string that fails to parse is skipped after its stack trace prints, so three inputs
        // with one bad string yield two servers.
        for (String ipServer : primaryServers) {
            try {
                servers.add(Utils.string2inet(ipServer));
            } catch (UnknownHostException e) {
                e.printStackTrace();
            }
        }
        dnsServers = Collections.unmodifiableList(servers);
    }

    public DnsParams(String[] domains, InetAddress primary_dns,
                      InetAddress secondary_dns, InetAddress third_dns) {
        if(domains != null) {
            this.search_domains = Collections.unmodifiableList(Arrays.asList(domains));
        } else {
            this.search_domains = Collections.emptyList();
        }
        // Always three entries in slot order; a null address stays as a null element.
        this.dnsServers = Collections.unmodifiableList(Arrays.asList(primary_dns, secondary_dns, third_dns));
    }


    @Override
    public String toString() {
        return "DnsParams{" +
               "dnsServers=" + dnsServers +
               ", search_domains=" + search_domains +
               '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DnsParams dnsParams = (DnsParams) o;
        // The same servers in another order are not equal.
        boolean result = dnsServers.equals(dnsParams.dnsServers);
        result = result && search_domains.equals(dnsParams.search_domains);
        return result;
    }

    @Override
    public int hashCode() {
        return Objects.hash(dnsServers, search_domains);
    }
}
