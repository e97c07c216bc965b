package cz.evlevel.wsagent.util;

import java.util.ArrayList;
import java.util.List;

public class TopologyMath {

    private static final int MAXDISTANCE=600;
    private static final int FIRSTX = 5000;
    private static final int FIRSTY = 5000;
    private static final int MINXBORDER = 0;
    private static final int MINYBORDER = 0;
    private static final int MAXXBORDER = 10000;
    private static final int MAXYBORDER = 10000;
    private static final int PADDING = 50;
    private static final int STEP_COUNT = 25;
    private static final int UNKNOWN_DIST_STEP = 15;
    private static final int KNOWN_DIST_STEP = 5;


    public List<GeometryObject> getTopologyPoints(List<RSSIObject> rssiObjectList) throws InvalidInputStrengthsException{
        List resultPoints = new ArrayList();
        // The cast needs an ArrayList argument, otherwise it throws ClassCastException. The copy
        // is shallow, so removals stay local. getExistingNode swaps addresses on the shared
        // records, and the caller's list then shows the swap.
        ArrayList<RSSIObject> helpList = (ArrayList) ((ArrayList)rssiObjectList).clone();
        if(helpList.isEmpty()) return resultPoints;
        RSSIObject rssiObject = helpList.get(0);

        // The first record anchors the layout. Its source sits at (5000,5000) and its destination
        // straight below, at the distance derived from its strength.
        PointObject firstObject = new PointObject(FIRSTX,FIRSTY,rssiObject.getSourceAddress());
        resultPoints.add(firstObject);
        int distance = evaluateDistanceFromStrength(rssiObject.getStrength());
        PointObject secondObject = new PointObject(FIRSTX,FIRSTY+distance,rssiObject.getDestAddress());
        resultPoints.add(secondObject);
        helpList.remove(0);
        RSSIObject modifRSSIObj = new RSSIObject();

        //get connected points to the result Points
        while(modifRSSIObj != null){
            modifRSSIObj=getExistingNode(helpList,resultPoints);
            if(modifRSSIObj != null){
                PointObject finalObject = getPointPosition(helpList,modifRSSIObj,resultPoints);
                if(finalObject==null) throw new InvalidInputStrengthsException();
                // getExistingNode orients the record so that its destination is the node still to
                // be placed.
                finalObject.setId(modifRSSIObj.getDestAddress());
                resultPoints.add(finalObject);
            }

        }

        //get line between two points
        List lines =getLines(rssiObjectList,resultPoints);
        resultPoints.addAll(lines);
        return  resultPoints;
    }

    /*
     * This function compute new position of the point, based on position of the
     * other known or partly known points
     * input: rssiObjectList is backup of all rrsi records
     * rssiObject is RssiRecord, which contains info about source and connected dest address
     * resultPoints is a list with already estimated position of the points
     * return: pointObject is estimated position of the concret point
     */
    private PointObject getPointPosition(List<RSSIObject> rssiObjectList, RSSIObject rssiObject,List<GeometryObject> resultPoints)
            throws InvalidInputStrengthsException{
        PointObject resultObject = null;
        List knownCircles = new ArrayList();
        List unknownCircles = new ArrayList();
        int distance;
        int strength;
        int resultSize = resultPoints.size();
        // Every placed point gives one circle around it. The record's source gives a known circle.
        // Any other placed point gives a circle from the strength stored for that pair. A missing
        // pair means strength 0, radius 600 and an unknown circle.
        for(int i=0;i<resultSize;i++){
            GeometryObject geomObject = resultPoints.get(i);
            if(geomObject.getName().compareTo("point")==0){
                PointObject point =  (PointObject)geomObject;
                if(point.getId()
                        .compareTo(rssiObject.getSourceAddress()) == 0){
                    distance = evaluateDistanceFromStrength(rssiObject.getStrength());
                CircleObject circle = new CircleObject(point.getX(),point.getY(),distance);
                knownCircles.add(circle);
                }
                else{
                    strength = getStrengthFromList(point.getId(),rssiObject.getDestAddress(),rssiObjectList);
                    distance = evaluateDistanceFromStrength(strength);
                    CircleObject circle = new CircleObject(point.getX(),point.getY(),distance);
                    //maximal distance means the real distance is unknown
                    if(distance == MAXDISTANCE) unknownCircles.add(circle);
                    else knownCircles.add(circle);
                }
            }

        }
        //check all possible intersections and decide, which is the best
        resultObject = checkAllPossibilities(knownCircles,unknownCircles,resultPoints);
        return resultObject;
    }

    /*
     * This method compute the most distant point from other points
     * input : testPoints are points, which are tested
     * resultPoints contains position of other estimated points
     */
    private PointObject measureTheMostDistant(List<PointObject> testPoints,List<GeometryObject> resultPoints)
            throws InvalidInputStrengthsException{
        PointObject distantPoint = null;
        int currentDistance = 0;
        int testSize = testPoints.size();
        int resultSize = resultPoints.size();

        // Sums each candidate's distances to all placed points and keeps the largest sum. The
        // strict comparison keeps the earlier candidate on a tie. No candidate, or every sum zero,
        // throws.
        for(int j=0;j<testSize;j++){
            PointObject testPoint = testPoints.get(j);
        int distance=0;
            for(int i=0;i<resultSize;i++){
                GeometryObject geomObject = resultPoints.get(i);
                if(geomObject.getName().compareTo("point")==0){
                    PointObject point =  (PointObject)geomObject;
                    distance+=testPoint.determineDistance(point);
                }
            }
            //test, if it is the most distant point
            if(distance > currentDistance){
                distantPoint=testPoint;
                currentDistance=distance;
            }
        }
        if(distantPoint == null) throw new InvalidInputStrengthsException();
        return distantPoint;
    }

    /*
     * function determines the half of the points from intersects, which have
     * the smallest summed distances to other points in "intersects" list
     */
    private List findNearestIntersects(List<PointObject> intersects){
        final long MAXVALUE = Long.MAX_VALUE;
        //number of points
        int allSize = intersects.size();
        int arrSize=allSize;
        //determine half of the points
        int number = allSize/2;
        //compute distances for one point to other others
        long[] distances = new long[allSize];
        int i;
        for(i=0;i<allSize;i++){
            long distance = 0;
            for(int j=0;j<allSize;j++){
                distance += intersects.get(i).determineDistance(intersects.get(j));
            }
            distances[i]=distance;
        }
        //determine i-points with the smallest distances
        List result = new ArrayList();
        long minDistance = distances[0];
        int minDistIndex = 0;
        i=0;
        //if points are the half size of all points, stop the procedure
        while(arrSize>number){
            if(distances[i] < minDistance){
                minDistIndex = i;
                minDistance = distances[i];
            }
            i++;
            if(i>=allSize){
                result.add(intersects.get(minDistIndex));
                i=0;
                distances[minDistIndex] = MAXVALUE;
                minDistance = MAXVALUE;
                arrSize--;
            }
    }
        return result;
}

    /*
     * this function check possible intersections between known and unknown points
     * if there is not any intersection between known points itself is last
     * option
     */
    private PointObject checkAllPossibilities(List<CircleObject> known,List<CircleObject> unknown,List<GeometryObject> resultPoints)
            throws InvalidInputStrengthsException{
        List possibilities = new ArrayList();
        int knownSize = known.size();
        int unknownSize = unknown.size();
        //if there exists exactly one known strength
        if(knownSize == 1){
            CircleObject knownCircle = known.get(0);
            for(int i=0; i< unknownSize;i++){
                CircleObject unknownCircle = unknown.get(i);
                // The circle is changed in place. It is shrunk by 15, then grown 25 times by 15,
                // so intersections are sampled for radii r-15 up to r+345, e.g. 585 to 945 for r =
                // 600.
                unknownCircle.decreaseRadius(UNKNOWN_DIST_STEP); //minimal distance for this object
                //possible two intersections points
                List intersects = getUnknownIntersections(knownCircle,unknownCircle);
                possibilities.addAll(intersects);
            }
        }
        else if(knownSize == 2){
            List intersects = new ArrayList();
            intersects = getRelativeIntersection(known.get(0),known.get(1));
            //two intersections between two known points
            if(intersects.size()==2) possibilities.addAll(intersects);
            //if there is not any possible locations, we throw a message
            if(intersects.isEmpty()) throw new InvalidInputStrengthsException();
        }
        //there exists at least three knowns points
        else if(knownSize >= 3){
            List intersects = new ArrayList();
            // Pairs share circle objects, and getRelativeIntersection enlarges them in place, so
            // later pairs see radii grown by earlier ones.
            for(int i=0;i<knownSize-1;i++){
                for(int j=i+1;j<knownSize;j++){
                    intersects.addAll(getRelativeIntersection(known.get(i),known.get(j)));
                    }
                }
            // Four or fewer intersection points in total is rejected as inconsistent input; three
            // circles meeting pairwise give six.
            if(intersects.size() <= 4) throw new InvalidInputStrengthsException();
            //find the potentional points
            List nearestInterSects = findNearestIntersects(intersects);
                //construct a polygon and determine its center
            PolygonObject polygon = new PolygonObject(nearestInterSects);
            return polygon.getMiddlePoint();
        }
        PointObject distantObject = measureTheMostDistant(possibilities,resultPoints);
        return distantObject;
    }

    /*
     * this function determine intersections between known and unknown points
     * input : known point
     * output: list with intersection
     */
    private List<PointObject> getUnknownIntersections(CircleObject known,CircleObject unknown){
        List intersects = new ArrayList();
        List<PointObject> points;
        //enlarge the unknown circle STEP_COUNT times and collect all intersections
        for(int step=0; step<STEP_COUNT;step++){
            points =  known.getIntersection(unknown);
            intersects.addAll(points);
            unknown.increaseRadius(UNKNOWN_DIST_STEP);
        }
        return intersects;
    }

    /*
     * this function determine intersections between two known points
     * input: two circles
     * output: list of intersections
     */
    private List<PointObject> getRelativeIntersection(CircleObject circle1,CircleObject circle2){
        List intersects = new ArrayList();
        //try intersection of two points
        for(int step=0;intersects.size()!=2 && step<STEP_COUNT;step++){
            //is there intersection between two circles
             intersects = circle1.getIntersection(circle2);
             //enlarge the smaller circle for the next try
             if(circle1.getR() > circle2.getR()){
                circle2.increaseRadius(KNOWN_DIST_STEP);
                }
             else {
                 circle1.increaseRadius(KNOWN_DIST_STEP);
             }
        }
        return intersects;
    }

     /*
     * This function tests, if one couple of adresses is same as other couple
     */
    private boolean isTheSameCouple(String source1, String dest1,String source2,String dest2){
        // Matches a pair in either direction, so (a,b) equals (b,a).
        if((source1.compareTo(source2)==0) &&(dest1.compareTo(dest2)==0)) return true;
        else if((source1.compareTo(dest2)==0) &&(dest1.compareTo(source2)==0)) return true;

        else return false;
    }

     /*
     * Function,which returns recieved power strength for couple of specify
     * identificators
     */
    private int getStrengthFromList(String sourceAdrr, String destAdrr,List rssiObjects){
        RSSIObject objectIterator;
        int size = rssiObjects.size();

        for(int i=0;i<size;i++){
            objectIterator = (RSSIObject)rssiObjects.get(i);
            if(isTheSameCouple(sourceAdrr, destAdrr, objectIterator.getSourceAddress(),
                    objectIterator.getDestAddress())){
                return objectIterator.getStrength();
            }
        }
        // No record for the pair returns 0, which evaluateDistanceFromStrength turns into
        // MAXDISTANCE, the unknown marker. A measured strength of 0 looks the same.
        return 0;
    }

    /*
     * This function tests, if inserted identificator is already included in the
     * resultPoints
     */
    private boolean isInResultPoints(String id, List<PointObject> resultPoints) {
        PointObject point;
        int size = resultPoints.size();
        for(int i=0;i<size;i++){
            // The list holds only points here, since lines are added after placement ends; a line
            // object would fail this cast.
            point = resultPoints.get(i);
            if(point.getId().compareTo(id)==0) return true;
        }
        return false;
    }

    /*
     * this function returns number of Records in resultPoints, which are also in
     * the list objects
     */
    private int getConnectionNumber(String address,List<RSSIObject> objects,List<PointObject> resultPoints){
        int sizeResult = resultPoints.size();
        int sizeObjects = objects.size();
        int number = 0;

        for(int i=0;i<sizeResult;i++){
            for(int j=0;j<sizeObjects;j++){
                // Counts records in either direction between address and each placed node.
                // Duplicate records for a pair count again.
                if(isTheSameCouple(resultPoints.get(i).getId(),address, objects.get(j).getSourceAddress(),
                        objects.get(j).getDestAddress())) number++;
            }
        }
        return number;
    }


    /*
     * this function returns number of record, where newaddress is source or
     * destination adress in the  Record
     */
    private int getNumberRecords(String newAddress, List<RSSIObject> objects){
        int sizeObjects = objects.size();
        int number=0;

        for(int j=0;j<sizeObjects;j++){
            // A record from the address to itself counts once.
            if(objects.get(j).getSourceAddress().compareTo(newAddress)==0) number++;
            else if(objects.get(j).getDestAddress().compareTo(newAddress)==0) number++;
        }
        return number;
    }

    /*
     * this method tries to find a record, which is connected to the topology
     * we sort records besides the number of connections withing the topoligy
     * and if number of connection is same, we sort it besides overall number of
     * connections
     * if we try to find node, which is unknown but has at least one connection with
     * exist nodes.
     */
    private RSSIObject getExistingNode(List<RSSIObject> objects, List<PointObject> resultPoints){
        boolean firstFound=false;
        boolean secondFound=false;
        boolean isResultSource=false;
        RSSIObject finalObject=null;
        RSSIObject object;
        int sizeObject = objects.size();
        int number, bestNumber = -1;
        int numberAll,bestSameNumber=-1;
        String newAddress;

        // A candidate record has exactly one placed end. Ranking is by most records to placed
        // nodes, then by most records overall. An exact tie on both goes to the later record.
        // Records with both ends placed are skipped, so the chosen record needs no removal.
        for(int j=0;j<sizeObject;j++){
            object=objects.get(j);
            firstFound = isInResultPoints(object.getSourceAddress(),resultPoints);
            secondFound = isInResultPoints(object.getDestAddress(),resultPoints);

            if(  !firstFound || !secondFound){
                if(firstFound){
                    number = getConnectionNumber(object.getDestAddress(),objects,resultPoints);
                    newAddress=object.getDestAddress();
                }
                else if(secondFound){
                    number= getConnectionNumber(object.getSourceAddress(),objects,resultPoints);
                    newAddress=object.getSourceAddress();
                }
                else continue;

                if(number >= bestNumber){
                    numberAll=getNumberRecords(newAddress,objects);
                    if(number==bestNumber){
                        //record is interesting only if number of points connected will be better
                        if(numberAll < bestSameNumber) continue;
                    }
                    bestSameNumber=numberAll;
                    bestNumber = number;
                    finalObject = object;
                    if(firstFound) isResultSource=false;
                    else isResultSource=true;
                }
            }
        }

        if(bestNumber==-1) return null;
        // Swaps the record so the placed node is the source, which getPointPosition and the caller
        // rely on. This changes the shared record object.
        if(isResultSource){//array will be switched
                String helpAddr=finalObject.getSourceAddress();
                finalObject.setSourceAddress(finalObject.getDestAddress());
                finalObject.setDestAddress(helpAddr);
            }
        return finalObject;
    }

    /*
     * This function reurns distance for given strength of nodes
     */
    public int evaluateDistanceFromStrength(int strength){
        int distance;
        if(strength==0) return MAXDISTANCE;
        // Integer math, multiplying before dividing: strength 37 gives 600 - 22200/100 = 378, 100
        // gives 0, and anything above 100 gives a negative distance.
        distance=MAXDISTANCE-MAXDISTANCE*strength/(100);

        return distance;
    }

    /*
     * This method determine boundary rectangle, which conntais all points fro
     * objectList. Maximal coordinates is for all nodes estimated as MAXBORDER
     * The rectangle is computed as Min-Max for all coordinates
     */
    public RectangleObject getWindowBorder(List<GeometryObject> objectList){
        if(objectList==null) return new RectangleObject(MINXBORDER,MINYBORDER,10,10);
        // Minimum starts at the 10000 border and maximum at 0, so points inside that range set
        // both sides. A list with no point keeps these start values, which are then padded.
        RectangleObject border = new RectangleObject(MAXXBORDER, MAXYBORDER,MINXBORDER, MINYBORDER );
        GeometryObject object;
        PointObject point;
        int size = objectList.size();

        for(int i=0; i<size;i++){
            object = objectList.get(i);
            if(object.getName().compareTo("point") == 0){
                point = (PointObject)object;
                if(point.getX() < border.getX1()) border.setX1(point.getX());
                if(point.getY() < border.getY1()) border.setY1(point.getY());
                if(point.getX() > border.getX2()) border.setX2(point.getX());
                if(point.getY() > border.getY2()) border.setY2(point.getY());
            }
        }
        //------------ add a paddings into corners
        border.setX1(border.getX1()-PADDING);
        border.setY1(border.getY1()-PADDING);
        border.setX2(border.getX2()+PADDING);
        border.setY2(border.getY2()+PADDING);

        return border;
    }

    /*
     * This function return lines between points
     * input: list of rssiObjects and already computed positions of points
     * output: lines, which connected rssiObjects and also positions from
     * resultPoints
     */
    private List<GeometryObject> getLines(List<RSSIObject> rssiObjectList,List<GeometryObject> resultPoints){
        RSSIObject object;
        List lines = new ArrayList();
        PointObject pointObject;
        PointObject source = null;
        PointObject dest = null;
        int resultSize = resultPoints.size();
        LineObject line;
        int rssiObjectSize = rssiObjectList.size();
        // Returns null for no records; the only caller never reaches here with an empty list.
        if(rssiObjectSize==0) return null;

        for(int i=0;i<rssiObjectSize;i++){
            object = rssiObjectList.get(i);
            source = null;
            dest = null;
            for(int j=0;j<resultSize;j++){
                // Every element is cast before the name check, so resultPoints must hold only
                // point objects here.
                pointObject = (PointObject)resultPoints.get(j);
                if(pointObject.getName().compareTo("point") == 0){
                    if(pointObject.getId()
                            .compareTo(object.getSourceAddress()) == 0){
                        source =  pointObject;
                    }
                    else if(pointObject.getId()
                            .compareTo(object.getDestAddress()) == 0){
                        dest = pointObject;
                    }
                }
            }
            //a record of a node that was not placed has no line
            if(source==null || dest == null) continue;
            // Duplicate records for a pair give one line each, each carrying its own record's
            // strength.
            line = new LineObject(source.getX(),source.getY(),dest.getX(),dest.getY(),object.getStrength());
            lines.add(line);
        }
        return lines;
    }
}
