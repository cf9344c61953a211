/*
 * Protocol Buffers lite route message with origin, destination, leg and waypoint sub-message
 * fields and an int bit field, together with three nested lite messages. Leg wraps one Location,
 * Location holds a float score and a string label, and Waypoint holds a repeated list of Location.
 * Every message class answers the protobuf runtime through its own dynamicMethod, which maps the
 * requested operation to a case number and returns a fresh instance, a builder seeded from the
 * default instance, message info, the default instance or a parser. Each class registers its
 * default instance in a static block, so the runtime can look it up by class.
 */
package app.map;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

/**
 * The fields are public so that the runtime can read and write them according to the message info
 * that case 3 returns.
 */
public final class ProtoRoute extends GeneratedMessageLite<ProtoRoute, ProtoRoute.RouteBuilder> implements MessageLiteOrBuilder {
    public int bitField;
    public Origin origin;
    public RouteDestination destination;
    public Leg leg;
    public Waypoint waypoint;
    /**
     * Created when the class initializes. The default-instance case returns it and the builder
     * starts from it, so it must stay unmodified.
     */
    public static final ProtoRoute defaultInstance = new ProtoRoute();
    public static volatile Parser<ProtoRoute> PARSER;

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        // The switch table maps the runtime's operation enum to the case numbers below, and any
        // value outside 1 to 7 reaches default and throws UnsupportedOperationException.
        switch (MethodToInvokeSwitchMap.switchMap[method.ordinal()]) {
            case 1: // new mutable instance
                return new ProtoRoute();
            case 2: // new builder
                return new RouteBuilder();
            case 3: // message info
                // The message info pairs a descriptor string with this five-entry object array,
                // and the runtime uses both to reach the message's fields.
                Object[] objects = {"", "", "", "", ""};
                return newMessageInfo(defaultInstance, "", objects);
            case 4: // default instance
                return defaultInstance;
            case 5: // parser
                // Each call holds the class lock and returns a new parser built on the default
                // instance, so parsers are not shared between calls.
                synchronized (ProtoRoute.class) {
                    return new GeneratedMessageLite.DefaultInstanceBasedParser<>(defaultInstance);
                }
            case 6: // memoized is-initialized
                // Always reports the message as initialized.
                return (byte) 1;
            case 7: // set memoized is-initialized
                // The value passed in to store is ignored, so case 6 keeps returning its constant.
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    /**
     * Builder seeded from the route's default instance, with its setters and build provided by the
     * runtime base class.
     */
    public static final class RouteBuilder extends GeneratedMessageLite.Builder<ProtoRoute, RouteBuilder> implements MessageLiteOrBuilder {
        public RouteBuilder() {
            super(ProtoRoute.defaultInstance);
        }
    }

    static {
        // Static initializers run in textual order, so defaultInstance already holds the new
        // instance here, and moving this block above that field would register null.
        registerDefaultInstance(ProtoRoute.class, defaultInstance);
    }

    /**
     * Nested message holding a single Location field, with its own default instance and builder.
     */
    public static final class Leg extends GeneratedMessageLite<Leg, Leg.LegBuilder> implements MessageLiteOrBuilder {
        public static final Leg defaultInstance = new Leg();
        public static volatile Parser<Leg> PARSER;
        public int bitField;
        public Location location;

        public static final class LegBuilder extends GeneratedMessageLite.Builder<Leg, LegBuilder> implements MessageLiteOrBuilder {
            public LegBuilder() {
                super(Leg.defaultInstance);
            }
        }

        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            // Uses the same operation mapping as the outer message but produces Leg instances and
            // LegBuilder.
            switch (MethodToInvokeSwitchMap.switchMap[method.ordinal()]) {
                case 1: // new mutable instance
                    return new Leg();
                case 2: // new builder
                    return new LegBuilder();
                case 3: // message info
                    Object[] objects = {"", ""};
                    return newMessageInfo(defaultInstance, "", objects);
                case 4: // default instance
                    return defaultInstance;
                case 5: // parser
                    synchronized (Leg.class) {
                        return new GeneratedMessageLite.DefaultInstanceBasedParser<>(defaultInstance);
                    }
                case 6: // memoized is-initialized
                    return (byte) 1;
                case 7: // set memoized is-initialized
                    return null;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        static {
            // The same textual-order rule applies: defaultInstance is assigned above before it is
            // registered here.
            registerDefaultInstance(Leg.class, defaultInstance);
        }
    }

    /**
     * Nested message holding a float score and a string label. Leg holds one Location, and
     * Waypoint holds a list of them.
     */
    public static final class Location extends GeneratedMessageLite<Location, Location.LocationBuilder> implements MessageLiteOrBuilder {
        public int bitField;
        /**
         * Stays 0.0f until it is set.
         */
        public float score;
        /**
         * Starts non-null, so reads on a fresh Location need no null check.
         */
        public String label = "";
        public static final Location defaultInstance = new Location();
        public static volatile Parser<Location> PARSER;

        public static final class LocationBuilder extends GeneratedMessageLite.Builder<Location, LocationBuilder> implements MessageLiteOrBuilder {
            public LocationBuilder() {
                super(Location.defaultInstance);
            }
        }

        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            // Uses the same operation mapping as the outer message but produces Location instances
            // and LocationBuilder.
            switch (MethodToInvokeSwitchMap.switchMap[method.ordinal()]) {
                case 1: // new mutable instance
                    return new Location();
                case 2: // new builder
                    return new LocationBuilder();
                case 3: // message info
                    Object[] objects = {"", "", ""};
                    return newMessageInfo(defaultInstance, "", objects);
                case 4: // default instance
                    return defaultInstance;
                case 5: // parser
                    synchronized (Location.class) {
                        return new GeneratedMessageLite.DefaultInstanceBasedParser<>(defaultInstance);
                    }
                case 6: // memoized is-initialized
                    return (byte) 1;
                case 7: // set memoized is-initialized
                    return null;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        static {
            // Registered after defaultInstance is assigned, because static initializers run in
            // textual order.
            registerDefaultInstance(Location.class, defaultInstance);
        }
    }

    /**
     * Nested message holding a repeated list of Location entries.
     */
    public static final class Waypoint extends GeneratedMessageLite<Waypoint, Waypoint.WaypointBuilder> implements MessageLiteOrBuilder {
        public static final Waypoint defaultInstance = new Waypoint();
        public static volatile Parser<Waypoint> PARSER;
        /**
         * Starts as the library's shared empty list, which is immutable, so entries can't be added
         * to it directly.
         */
        public Internal.ProtobufList<Location> locations = emptyProtobufList();

        public static final class WaypointBuilder extends GeneratedMessageLite.Builder<Waypoint, WaypointBuilder> implements MessageLiteOrBuilder {
            public WaypointBuilder() {
                super(Waypoint.defaultInstance);
            }
        }

        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (MethodToInvokeSwitchMap.switchMap[method.ordinal()]) {
                case 1: // new mutable instance
                    return new Waypoint();
                case 2: // new builder
                    return new WaypointBuilder();
                case 3: // message info
                    // Location.class sits next to the field entry so the runtime knows the element
                    // type of the repeated field when it parses or builds.
                    Object[] objects = {"", Location.class};
                    return newMessageInfo(defaultInstance, "", objects);
                case 4: // default instance
                    return defaultInstance;
                case 5: // parser
                    synchronized (Waypoint.class) {
                        return new GeneratedMessageLite.DefaultInstanceBasedParser<>(defaultInstance);
                    }
                case 6: // memoized is-initialized
                    return (byte) 1;
                case 7: // set memoized is-initialized
                    return null;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        static {
            // Registered after defaultInstance is assigned, because static initializers run in
            // textual order.
            registerDefaultInstance(Waypoint.class, defaultInstance);
        }
    }
}
