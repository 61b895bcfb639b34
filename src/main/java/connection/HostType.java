package connection;

/**
 * How a host is connected to; none means the host has no type of its own and connects over SSH.
 */
public enum HostType {
    ssh, telnet, none
}
