/*
 * Turns an agent's recorded hops into drawable geometry for the mote map. getTracePoints first
 * copies the point objects from the mote list, putting a TracePoint in place of each mote the
 * agent visited. It then walks the agent's traces: each hop whose two ends are both visited motes
 * yields a TraceLine and is merged into an AgentPoint per from/to pair that collects the hops'
 * counters. The result holds the copied points, then the lines in trace order, then the agent
 * points. checkWidthHeight is a separate guard on drawing dimensions.
 */
package cz.evlevel.wsagent.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TraceMath 
{	
    /**
     * Throws InvalidInputStrengthsException when either dimension is zero or negative; positive
     * sizes return with no effect.
     */
    public void checkWidthHeight(int width, int height) throws InvalidInputStrengthsException
    {
	if(width <= 0 || height <= 0)
	{
            List<Long> a = null;
	    try {
                a.add(Long.MAX_VALUE);
            } catch (NullPointerException e) {
	    	throw new InvalidInputStrengthsException();
            }
	}
    }

    /**
     * moteList itself is not modified, and the returned list is a new one. Traces whose ends are
     * not both visited motes are dropped silently. Point ids go through Long.parseLong, so a
     * non-numeric id throws NumberFormatException.
     */
    public List<GeometryObject> getTracePoints(TracingAgent tracingAgent, List<GeometryObject> moteList) throws InvalidInputStrengthsException
    {
        // The points are placed first so that findPoint can search them. Lines added later are
        // named "trace line" and are skipped by that search.
        List resultPoints = CopyAndSetTracePoint(moteList, tracingAgent.getMotesAddressWhereWas());
        List traceList = tracingAgent.getTraceList();
	Trace trace = null;
	List<AgentPoint> listAgentPoints = new ArrayList<AgentPoint>();

	for(Iterator traceListI = traceList.iterator(); traceListI.hasNext();)
        {
            trace = (Trace)traceListI.next();
            boolean findMotesForTraceLine = false;

            TracePoint fromPoint = null;
            TracePoint toPoint = null;

            // The to end is looked up only if the from end was found. A null at either end leaves
            // findMotesForTraceLine false, and the trace is skipped.
            fromPoint = findPoint(resultPoints, trace.getFrom());

            if(fromPoint != null)
		findMotesForTraceLine = true;
            else
                findMotesForTraceLine = false;

            if(findMotesForTraceLine == true)
		toPoint = findPoint(resultPoints, trace.getTo());

            if(toPoint != null)
                findMotesForTraceLine = true;
            else
                findMotesForTraceLine = false;
            
            if(findMotesForTraceLine == true)
            {
		TraceLine traceLine = null;
		// Direction is decided by id order. A from id smaller than the to id picks the "smaler
		// larger" offsets; otherwise, including equal ids, "larger smaler" is used. This puts the
		// two directions between a pair of motes on opposite sides.
		if(Long.parseLong(fromPoint.getId()) < Long.parseLong(toPoint.getId()))
		{
                    traceLine = new TraceLine(fromPoint.getX(), fromPoint.getY(), toPoint.getX(), toPoint.getY(), "trace line smaler larger");
                           
                    List<Long> temp_listCounter;
                    AgentPoint temp_agentPoint = null;
                    
                    int i = 0;
                    boolean findSameAgentPoint = false;

                    // Linear search for an AgentPoint already holding this from/to pair; on a
                    // match, the loop breaks and i stays at that index for the set below.
                    for(i = 0; i < listAgentPoints.size(); i++)
                    {
                        temp_agentPoint = listAgentPoints.get(i);
                        if(temp_agentPoint.getFrom() == trace.getFrom() && temp_agentPoint.getTo() == trace.getTo())
                        {
                            findSameAgentPoint = true;
                            break;
                        }
                        else
                            findSameAgentPoint = false;
                    }

                    // For a pair already seen, this trace's counter is appended to the list from
                    // getListCounter, and the AgentPoint in that slot is rebuilt with that list.
                    // For example, two hops from A to B with counters 3 and 7 end up as one
                    // AgentPoint holding [3, 7].
                    if(findSameAgentPoint == true)
                    {
                        temp_listCounter = temp_agentPoint.getListCounter();
                        temp_listCounter.add(trace.getCounter());

                        AgentPoint agentPoint = new AgentPoint(fromPoint.getX(), fromPoint.getY(), toPoint.getX(), toPoint.getY(), Long.parseLong(fromPoint.getId()), Long.parseLong(toPoint.getId()), temp_listCounter, "agent point smaler larger");
                        listAgentPoints.set(i, agentPoint);
                    }
                    else
                    {
                        // The first hop for a pair starts a fresh one-element counter list.
                        List<Long> listCounter = new ArrayList<Long>();
			listCounter.add(trace.getCounter());
                        AgentPoint agentPoint = new AgentPoint(fromPoint.getX(), fromPoint.getY(), toPoint.getX(), toPoint.getY(), Long.parseLong(fromPoint.getId()), Long.parseLong(toPoint.getId()), listCounter, "agent point smaler larger");
                        listAgentPoints.add(agentPoint);;
                    }
		}
		else
		{
                    traceLine = new TraceLine(fromPoint.getX(), fromPoint.getY(), toPoint.getX(), toPoint.getY(), "trace line larger smaler");
                    
                    List<Long> temp_listCounter;
                    AgentPoint temp_agentPoint = null;
                    
                    int i = 0;
                    boolean findSameAgentPoint = false;

                    // Same merge as above for the larger-to-smaller direction. Because from and to
                    // are compared separately, A to B and B to A stay as different AgentPoints.
                    for(i = 0; i < listAgentPoints.size(); i++)
                    {
                        temp_agentPoint = listAgentPoints.get(i);
                        if(temp_agentPoint.getFrom() == trace.getFrom() && temp_agentPoint.getTo() == trace.getTo())
                        {
                            findSameAgentPoint = true;
                            break;
                        }
                        else
                            findSameAgentPoint = false;
                    }

                    if(findSameAgentPoint == true)
                    {
                        temp_listCounter = temp_agentPoint.getListCounter();
                        temp_listCounter.add(trace.getCounter());

                        AgentPoint agentPoint = new AgentPoint(fromPoint.getX(), fromPoint.getY(), toPoint.getX(), toPoint.getY(), Long.parseLong(fromPoint.getId()), Long.parseLong(toPoint.getId()), temp_listCounter, "agent point larger smaler");
                        listAgentPoints.set(i, agentPoint);
                    }
                    else
                    {
                        List<Long> listCounter = new ArrayList<Long>();
                        listCounter.add(trace.getCounter());
                        AgentPoint agentPoint = new AgentPoint(fromPoint.getX(), fromPoint.getY(), toPoint.getX(), toPoint.getY(), Long.parseLong(fromPoint.getId()), Long.parseLong(toPoint.getId()), listCounter, "agent point larger smaler");
                        listAgentPoints.add(agentPoint);;
                    }
		}
		// Each matched trace adds its own line, so repeated hops over the same pair add
		// overlapping lines while their counters share one AgentPoint.
		resultPoints.add(traceLine);
            }
        }

        // Agent points are appended only after every trace is processed, so they come after all
        // the lines in the result.
        for(int i = 0; i < listAgentPoints.size(); i++)
            resultPoints.add(listAgentPoints.get(i));

	return resultPoints;
    }

    /**
     * Returns the first object named "trace point" whose numeric id equals fromTo, or null if
     * there is none. Plain points of unvisited motes are never matched.
     */
    private TracePoint findPoint(List<GeometryObject> resultPoints, long fromTo)
    {
        TracePoint point = null;
        TracePoint temp_point = null;

        for(int i = 0; i < resultPoints.size(); i++)
        {
            GeometryObject geoObject = resultPoints.get(i);
            if(geoObject.getName().compareTo("trace point") == 0)
            {
                temp_point = (TracePoint)geoObject;
                if(fromTo == Long.parseLong(temp_point.getId()))
                {
                    point = temp_point;
                    break;
                }
            }
        }
        return point;
    }

    /**
     * Keeps only objects named "point", in moteList order, and drops everything else. A point
     * whose id, as a Long, is in listWhereAgentWas is replaced by a new TracePoint with the same
     * position and id; otherwise the same PointObject instance is added.
     */
    private List<GeometryObject> CopyAndSetTracePoint(List<GeometryObject> moteList, List<Long> listWhereAgentWas)
    {
        List<GeometryObject> resultPoint = new ArrayList<GeometryObject>();
        PointObject pointObject = null;

	for(int i = 0; i<moteList.size(); i++)
	{
            GeometryObject geoObject = moteList.get(i);
            if(geoObject.getName().compareTo("point") == 0)
            {
                pointObject = (PointObject) geoObject;
                if(listWhereAgentWas.contains(Long.valueOf(pointObject.getId())))
                {
                    TracePoint tracePoint = new TracePoint(pointObject.getX(), pointObject.getY(), pointObject.getId());
                    resultPoint.add(tracePoint);
                }
                else
                {
                    resultPoint.add(pointObject);
                }
            }
	}

	return resultPoint;
    }
}
