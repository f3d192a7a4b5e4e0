/*
 * Holds one reward entry as six strings, exactly as given, with no parsing or checks. Reward
 * builds it from a response element, and its adapter reads it through the getters.
 */
package com.pelvolin.MyAccount;

class RewardListingModel {
    private String Acheived;
    private String AchievedDate;
    private String ImageName;
    private String NoOfPairs;
    private String Response;
    private String SetRewardName;

    /**
     * Parameters are positional. Reward passes the status text as acheived and the achievement
     * date as achievedDate, so reordering them here would shift what each row shows.
     */
    public RewardListingModel(String acheived, String achievedDate, String imageName, String noOfPairs, String response, String setRewardName) {
        Acheived = acheived;
        AchievedDate = achievedDate;
        ImageName = imageName;
        NoOfPairs = noOfPairs;
        Response = response;
        SetRewardName = setRewardName;
    }

    public String getAcheived() {
        return Acheived;
    }

    public void setAcheived(String acheived) {
        Acheived = acheived;
    }

    public String getAchievedDate() {
        return AchievedDate;
    }

    public void setAchievedDate(String achievedDate) {
        AchievedDate = achievedDate;
    }

    public String getImageName() {
        return ImageName;
    }

    public void setImageName(String imageName) {
        ImageName = imageName;
    }

    public String getNoOfPairs() {
        return NoOfPairs;
    }

    public void setNoOfPairs(String noOfPairs) {
        NoOfPairs = noOfPairs;
    }

    public String getResponse() {
        return Response;
    }

    public void setResponse(String response) {
        Response = response;
    }

    public String getSetRewardName() {
        return SetRewardName;
    }

    public void setSetRewardName(String setRewardName) {
        SetRewardName = setRewardName;
    }
}
