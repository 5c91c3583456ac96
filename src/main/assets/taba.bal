clv b4a.example3.customlistview
