/*
 * Static 2D helpers built on cross and dot products: side-of-line and point-in-triangle tests,
 * splitting a point's offset into along-line and off-line parts, and tangent directions from a
 * point to a circle.
 */
package com.fenbenia.framework.utility.function;

import org.cocos2d.types.CGPoint;

public class GeometryMethod
{
	/**
	 * The cross product is a.x*b.y - a.y*b.x. Checking (0,-1) against (1,0) gives 1, so it counts
	 * as clockwise; zero, meaning collinear, also counts.
	 */
	public static boolean CheckVectorInClockwiseSide(CGPoint CheckVector, CGPoint LineVector)
	{
		if(CGPoint.ccpCross(CheckVector, LineVector) >= 0)
			return true;
		return false;
	}
	
	
	public static boolean CheckPointInClockwiseSide(CGPoint CheckPoint, CGPoint LinePoint1, CGPoint LinePoint2)
	{
		CGPoint SideVector = CGPoint.ccpSub(LinePoint2, LinePoint1);
		CGPoint CheckVector = CGPoint.ccpSub(CheckPoint, LinePoint1);
		return CheckVectorInClockwiseSide(CheckVector, SideVector);
	}
	
	
	/**
	 * Inside means on the clockwise side of all three edges, so the vertices must be in clockwise
	 * order. (0,0),(0,1),(1,0) contains (0.2,0.2), with crosses 0.2, 0.6 and 0.2; edge points also
	 * count.
	 */
	public static boolean PointInTriangle(CGPoint Point1, CGPoint Point2, CGPoint Point3, CGPoint CheckPoint)
	{
		if(CheckPointInClockwiseSide(CheckPoint, Point1, Point2) && CheckPointInClockwiseSide(CheckPoint, Point2, Point3)
				&& CheckPointInClockwiseSide(CheckPoint, Point3, Point1))
			return true;
		return false;
	}
	
	
	/**
	 * Direction should be unit length, so x is the signed distance along it and y the distance
	 * from the line, never negative. Start (0,0), direction (1,0), point (3,4): projection 3,
	 * perpendicular (0,-4), result (3,4).
	 */
	public static CGPoint PerpendicularDistanceForPointVector(CGPoint VectorStartPoint, CGPoint Direction, 
			CGPoint CalculationPoint)
	{
		CGPoint ResultDistance = new CGPoint();
		CGPoint Diff = CGPoint.ccpSub(CalculationPoint, VectorStartPoint);
		float ProjectionDistance = CGPoint.ccpDot(Diff, Direction);
		CGPoint DirectionVector = CGPoint.ccpMult(Direction, ProjectionDistance);
		CGPoint Perpendicular = CGPoint.ccpSub(DirectionVector, Diff);
		
		float PerpendicularDistance;
		
		if(Perpendicular.x == 0.0f && Perpendicular.y == 0.0f)
		{
			PerpendicularDistance = 0.0f;
		}
		else
		{
			PerpendicularDistance = CGPoint.ccpLength(Perpendicular);
		}
		
		ResultDistance.x = ProjectionDistance;
		ResultDistance.y = PerpendicularDistance;
		
		return ResultDistance;
	}
	
	
	
	/**
	 * Returns unit directions from StartPoint along the two tangent lines, at
	 * asin(Radius/Distance) either side of the centre direction. Start (0,0), centre (2,0), radius
	 * 1 gives 30 degrees: (0.866,0.5) and (0.866,-0.5).
	 */
	public static CCTwoPoint GetCircleTangentByPoint(CGPoint StartPoint, CGPoint CentrePoint, float Radius)
	{
		CGPoint Direction = CGPoint.ccpSub(CentrePoint, StartPoint);
		float Distance = CGPoint.ccpLength(Direction);
		float Angle;
		if(Radius>Distance){
			Angle = (float) (Math.PI/2.0);   //CGPoint starting inside CircleShape. So angle to CircleShape is 90.
			}else{
			Angle = (float) Math.asin((double)(Radius/Distance));
			}
			CGPoint RotateVector = CGPoint.ccpForAngle(Angle);

			Direction = CGPoint.ccpNormalize(Direction);
			
			CGPoint AnticlockwiseSideTangent = CGPoint.ccpRotate(Direction, RotateVector);
			CGPoint ClockwiseSideTangent = CGPoint.ccpUnrotate(Direction, RotateVector);
			CCTwoPoint returnPoint = new CCTwoPoint(AnticlockwiseSideTangent,ClockwiseSideTangent);
		return returnPoint;
	}
	
	
	/**
	 * The constructor copies the coordinates, so later changes to the argument points do not reach
	 * this pair.
	 */
	static public class CCTwoPoint
	{
		public CGPoint _pointOne;
		public CGPoint _pointTwo;
		
		public CCTwoPoint(CGPoint Point1,CGPoint Point2)
		{
			_pointOne = CGPoint.make(Point1.x,Point1.y);
			_pointTwo = CGPoint.make(Point2.x,Point2.y);
		}
	}	
	
}
