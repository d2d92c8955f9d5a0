/*
 * Carries a user id, cuid, room number, home id and hotel id as Strings, plus an id that is filled
 * in separately. It has get/set pairs and a readable toString, and no logic beyond them.
 */
package com.torbenix.module_user.entity;

public class DuerosHotelParam {

    private String id;
    private String userId;
    private String cuid;
    private String roomNumber;
    private String homeId;
    private String hotelId;

    public DuerosHotelParam() {
    }

    /**
     * The five-argument constructor leaves id null. In this class, id is set only through setId.
     */
    public DuerosHotelParam(String userId, String cuid, String roomNumber, String homeId, String hotelId) {
        this.userId = userId;
        this.cuid = cuid;
        this.roomNumber = roomNumber;
        this.homeId = homeId;
        this.hotelId = hotelId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCuid() {
        return cuid;
    }

    public void setCuid(String cuid) {
        this.cuid = cuid;
    }

    public String getRoomNumber() {
        return roomNumber;
    }

    public void setRoomNumber(String roomNumber) {
        this.roomNumber = roomNumber;
    }

    public String getHomeId() {
        return homeId;
    }

    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }

    public String getHotelId() {
        return hotelId;
    }

    public void setHotelId(String hotelId) {
        this.hotelId = hotelId;
    }

    @Override
    public String toString() {
        // cuid, roomNumber and hotelId are wrapped in single quotes, while id, userId and homeId
        // are printed bare, even though all six are Strings. A null field prints as null.
        return "DuerosHotelParam{" +
                "id=" + id +
                ", userId=" + userId +
                ", cuid='" + cuid + '\'' +
                ", roomNumber='" + roomNumber + '\'' +
                ", homeId=" + homeId +
                ", hotelId='" + hotelId + '\'' +
                '}';
    }
}
