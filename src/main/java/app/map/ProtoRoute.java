package app.map;

public final class ProtoRoute extends ProtoMessage<ProtoRoute, ProtoRoute.RouteBuilder> implements ProtoMessageOrBuilder {
    public int bitField;
    public Origin origin;
    public RouteDestination destination;
    public Leg leg;
    public Waypoint waypoint;
    public static final ProtoRoute defaultInstance = new ProtoRoute();
    public static volatile ProtoParser<ProtoRoute> PARSER;

    @Override
    public final Object dynamicMethod(int method, Object arg0, Object arg1) {
        switch (MethodSwitchMap.methodOrdinals[method - 1]) {
            case 1: // new mutable instance
                return new ProtoRoute();
            case 2: // new builder
                return new RouteBuilder(null);
            case 3: // message info
                Object[] objects = {"", "", "", "", ""};
                ProtoRoute protoRoute = defaultInstance;
                return new MessageInfo(protoRoute, "", objects);
            case 4: // default instance
                return defaultInstance;
            case 5: // parser
                synchronized (ProtoRoute.class) {
                    return new ProtoMessage.DefaultParser<>(defaultInstance);
                }
            case 6: // memoized is-initialized
                return (byte) 1;
            case 7: // set memoized is-initialized
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public static final class RouteBuilder extends ProtoMessage.Builder<ProtoRoute, RouteBuilder> implements ProtoMessageOrBuilder {
        public RouteBuilder(MethodSwitchMap ignored) {
            super(ProtoRoute.defaultInstance);
        }
    }

    static {
        ProtoMessage.defaultInstanceMap.put(ProtoRoute.class, defaultInstance);
    }

    public static final class Leg extends ProtoMessage<Leg, Leg.LegBuilder> implements ProtoMessageOrBuilder {
        public static final Leg defaultInstance = new Leg();
        public static volatile ProtoParser<Leg> PARSER;
        public int bitField;
        public Location2 location;

        public static final class LegBuilder extends ProtoMessage.Builder<Leg, LegBuilder> implements ProtoMessageOrBuilder {
            public LegBuilder(MethodSwitchMap ignored) {
                super(Leg.defaultInstance);
            }
        }

        @Override
        public final Object dynamicMethod(int method, Object arg0, Object arg1) {
            switch (MethodSwitchMap.methodOrdinals[method - 1]) {
                case 1: // new mutable instance
                    return new Leg();
                case 2: // new builder
                    return new LegBuilder(null);
                case 3: // message info
                    Object[] objects = {"", ""};
                    Leg leg = defaultInstance;
                    return new MessageInfo(leg, "", objects);
                case 4: // default instance
                    return defaultInstance;
                case 5: // parser
                    synchronized (Leg.class) {
                        return new ProtoMessage.DefaultParser<>(defaultInstance);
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
            ProtoMessage.defaultInstanceMap.put(Leg.class, defaultInstance);
        }
    }

    public static final class Location2 extends ProtoMessage<Location2, Location2.LocationBuilder> implements ProtoMessageOrBuilder {
        public int bitField;
        public float score;
        public String label = "";
        public static final Location2 defaultInstance = new Location2();
        public static volatile ProtoParser<Location2> PARSER;

        public static final class LocationBuilder extends ProtoMessage.Builder<Location2, LocationBuilder> implements ProtoMessageOrBuilder {
            public LocationBuilder(MethodSwitchMap ignored) {
                super(Location2.defaultInstance);
            }
        }

        @Override
        public final Object dynamicMethod(int method, Object arg0, Object arg1) {
            switch (MethodSwitchMap.methodOrdinals[method - 1]) {
                case 1: // new mutable instance
                    return new Location2();
                case 2: // new builder
                    return new LocationBuilder(null);
                case 3: // message info
                    Object[] objects = {"", "", ""};
                    Location2 location2 = defaultInstance;
                    return new MessageInfo(location2, "", objects);
                case 4: // default instance
                    return defaultInstance;
                case 5: // parser
                    synchronized (Location2.class) {
                        return new ProtoMessage.DefaultParser<>(defaultInstance);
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
            ProtoMessage.defaultInstanceMap.put(Location2.class, defaultInstance);
        }
    }

    public static final class Waypoint extends ProtoMessage<Waypoint, Waypoint.WaypointBuilder> implements ProtoMessageOrBuilder {
        public static final Waypoint defaultInstance = new Waypoint();
        public static volatile ProtoParser<Waypoint> PARSER;
        public ProtoList<Location2> locations = (ProtoList<Location2>) (ProtoList) ProtoArrayList.EMPTY;

        public static final class WaypointBuilder extends ProtoMessage.Builder<Waypoint, WaypointBuilder> implements ProtoMessageOrBuilder {
            public WaypointBuilder(MethodSwitchMap ignored) {
                super(Waypoint.defaultInstance);
            }
        }

        @Override
        public final Object dynamicMethod(int method, Object arg0, Object arg1) {
            switch (MethodSwitchMap.methodOrdinals[method - 1]) {
                case 1: // new mutable instance
                    return new Waypoint();
                case 2: // new builder
                    return new WaypointBuilder(null);
                case 3: // message info
                    Object[] objects = {"", Location2.class};
                    Waypoint waypoint = defaultInstance;
                    return new MessageInfo(waypoint, "", objects);
                case 4: // default instance
                    return defaultInstance;
                case 5: // parser
                    synchronized (Waypoint.class) {
                        return new ProtoMessage.DefaultParser<>(defaultInstance);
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
            ProtoMessage.defaultInstanceMap.put(Waypoint.class, defaultInstance);
        }
    }
}
