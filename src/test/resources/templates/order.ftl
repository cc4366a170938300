order ${orderId} pays ${amount}
